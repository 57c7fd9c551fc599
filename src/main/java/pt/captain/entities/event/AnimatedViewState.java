/*
 * Immutable snapshot that pairs a view and its text with a SmallBangView for the animation and a
 * selected flag. The constructor sets all four values once, and the getters only read them back.
 */
package pt.captain.entities.event;

import android.view.View;

import xyz.hanks.library.bang.SmallBangView;

public class AnimatedViewState {

    private final String text;
    private final View view;
    private final boolean selected;

    private final SmallBangView animationView;

    public AnimatedViewState(String text, View view, SmallBangView animationView, boolean selected) {
        this.text = text;
        this.view = view;
        this.selected = selected;
        this.animationView = animationView;
    }

    public SmallBangView getAnimationView() {
        return animationView;
    }

    public String getText() {
        return text;
    }

    public View getView() {
        return view;
    }

    public boolean isSelected() {
        return selected;
    }
}
