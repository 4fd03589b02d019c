/*
 * Removals only fade here (DefaultItemAnimator); the library's version slides them down too.
 */
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * Stand-in for recyclerview-animators' SlideInUpAnimator: an added item rises by its own height
 * while fading in.
 */
public class SlideInUpAnimator extends AddItemAnimator {

    public SlideInUpAnimator() {
    }

    public SlideInUpAnimator(Interpolator interpolator) {
        setInterpolator(interpolator);
    }

    @Override
    protected void prepareAdd(View view) {
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
    }

    @Override
    protected void animateIn(ViewPropertyAnimator animator) {
        animator.translationY(0f).alpha(1f);
    }

    @Override
    protected void reset(View view) {
        view.setTranslationY(0f);
        view.setAlpha(1f);
    }
}
