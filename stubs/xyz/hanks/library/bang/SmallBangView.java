// Stand-in for xyz.hanks.library.bang.SmallBangView (xyz.hanks smallbang, not fetchable): the
// app only inflates it around its like button and passes it on, so a plain FrameLayout without the
// burst animation does.
package xyz.hanks.library.bang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmallBangView extends FrameLayout {
    public SmallBangView(Context context) {
        super(context);
    }

    public SmallBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
