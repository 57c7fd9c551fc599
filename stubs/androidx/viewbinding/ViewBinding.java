// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, not served on
// Maven Central), the one interface the image cropper's own binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
