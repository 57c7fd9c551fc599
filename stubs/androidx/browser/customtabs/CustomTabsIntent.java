// Stand-in for androidx.browser.customtabs.CustomTabsIntent (androidx.browser, not on Maven
// Central here): launchUrl opens the address with a plain ACTION_VIEW intent instead of a Custom Tab.
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CustomTabsIntent {
    private CustomTabsIntent() {
    }

    public void launchUrl(Context context, Uri url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, url));
    }

    public static final class Builder {
        public Builder() {
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent();
        }
    }
}
