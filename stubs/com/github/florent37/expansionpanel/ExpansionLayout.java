// Stand-in for com.github.florent37.expansionpanel.ExpansionLayout (florent37 expansionpanel, not
// fetchable): a plain FrameLayout whose content is shown when expanded and gone when collapsed.
// It starts expanded and changes at once; the animate flag is accepted and not used.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpansionLayout extends FrameLayout {
    public ExpansionLayout(Context context) {
        super(context);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand(boolean animated) {
        setContentVisibility(View.VISIBLE);
    }

    public void collapse(boolean animated) {
        setContentVisibility(View.GONE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
