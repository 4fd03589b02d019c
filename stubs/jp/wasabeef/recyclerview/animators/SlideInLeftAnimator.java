package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Stand-in for recyclerview-animators' SlideInLeftAnimator: an added item slides in from the
 * left by its own width while fading in.
 */
public class SlideInLeftAnimator extends AddItemAnimator {

    @Override
    protected void prepareAdd(View view) {
        view.setTranslationX(-view.getWidth());
        view.setAlpha(0f);
    }

    @Override
    protected void animateIn(ViewPropertyAnimator animator) {
        animator.translationX(0f).alpha(1f);
    }

    @Override
    protected void reset(View view) {
        view.setTranslationX(0f);
        view.setAlpha(1f);
    }
}
