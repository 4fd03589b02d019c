package com.f.a;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Stand-in for the logo animation EntryActivity uses, whose library cannot be named; it keeps the
 * short names the call uses. a() makes a builder; a(View) target, a(long) duration in ms,
 * c(int) repeat count (-1 for ever), b(int) repeat mode (as ValueAnimator: 1 restart, 2 reverse);
 * b() starts a pulse that scales the view up by a tenth and back.
 */
public class a_2 {

    private View target;
    private long duration = 300;
    private int repeatCount;
    private int repeatMode = ValueAnimator.RESTART;

    private a_2() {
    }

    public static a_2 a() {
        return new a_2();
    }

    public a_2 a(View target) {
        this.target = target;
        return this;
    }

    public a_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    public a_2 c(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public a_2 b(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public ObjectAnimator b() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f));
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(repeatMode);
        animator.start();
        return animator;
    }
}
