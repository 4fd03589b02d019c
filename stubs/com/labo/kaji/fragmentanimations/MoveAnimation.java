package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Stand-in for the fragment-animation helper's MoveAnimation (not served): a fragment's view moves
 * by its own height. UP: entering rises from below, leaving rises out of sight; DOWN: entering
 * drops from above, leaving drops out of sight.
 */
public final class MoveAnimation {

    public static final int UP = 1;
    public static final int DOWN = 2;

    private MoveAnimation() {
    }

    public static Animation create(int direction, boolean enter, long duration) {
        float from;
        float to;
        if (direction == UP) {
            from = enter ? 1f : 0f;
            to = enter ? 0f : -1f;
        } else if (direction == DOWN) {
            from = enter ? -1f : 0f;
            to = enter ? 0f : 1f;
        } else {
            throw new IllegalArgumentException("direction must be UP or DOWN: " + direction);
        }
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(duration);
        return animation;
    }
}
