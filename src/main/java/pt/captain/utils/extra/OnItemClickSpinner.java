/*
 * A spinner that tells user picks from programmatic selection. A touch sets userTouched, and the
 * next onItemSelected forwards to the click listener only if that flag is set, then clears it. The
 * selected listener receives every selection either way. The spinner registers itself as its own
 * selection listener and keeps callers' listeners in fields.
 */
package pt.captain.utils.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class OnItemClickSpinner extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {

    boolean userTouched = false;
    AdapterView.OnItemClickListener itemClickListener = null;
    AdapterView.OnItemSelectedListener itemSelectedListener = null;

    public OnItemClickSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself so every selection passes through onItemSelected before any caller
        // listener.
        super.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        if (userTouched && itemClickListener != null) {
            itemClickListener.onItemClick(adapter, v, position, id);
        }
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(adapter, v, position, id);
        }
        // Cleared after each selection, so a following programmatic selection is not reported as a
        // click.
        userTouched = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
        if (itemSelectedListener != null) {
            itemSelectedListener.onNothingSelected(adapter);
        }
        userTouched = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        userTouched = true;
        return super.onTouchEvent(event);
    }

    /**
     * Only stored, never passed to the superclass; onItemSelected is the only caller.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener l) {
        itemSelectedListener = l;
        // Re-registers itself after storing the caller's listener, so replacing the listener never
        // bypasses the touch check.
        super.setOnItemSelectedListener(this);
    }

}
