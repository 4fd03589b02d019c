/*
 * Unlike the library's, offers no interpolator-taking constructor.
 */
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Stand-in for recyclerview-animators' FadeInAnimator: an added item fades in.
 */
public class FadeInAnimator extends AddItemAnimator {

    @Override
    protected void prepareAdd(View view) {
        view.setAlpha(0f);
    }

    @Override
    protected void animateIn(ViewPropertyAnimator animator) {
        animator.alpha(1f);
    }

    @Override
    protected void reset(View view) {
        view.setAlpha(1f);
    }
}
