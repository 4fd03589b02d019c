package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in base for recyclerview-animators' item animators (that library is not served for the
 * support library). Added items run this class's own animation, with the add duration and the
 * interpolator set here; removes, moves and changes are DefaultItemAnimator's.
 */
public abstract class AddItemAnimator extends DefaultItemAnimator {

    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();
    private Interpolator interpolator = new DecelerateInterpolator();

    /** Puts an added view where its animation starts. */
    protected abstract void prepareAdd(View view);

    /** Sets the ends of the add animation. */
    protected abstract void animateIn(ViewPropertyAnimator animator);

    /** Puts a view back at rest. */
    protected abstract void reset(View view);

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        prepareAdd(holder.itemView);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        for (RecyclerView.ViewHolder holder : pendingAdds) startAdd(holder);
        pendingAdds.clear();
    }

    private void startAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animator = view.animate();
        runningAdds.add(holder);
        dispatchAddStarting(holder);
        animateIn(animator);
        animator.setDuration(getAddDuration()).setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animator.setListener(null);
                        reset(view);
                        if (runningAdds.remove(holder)) {
                            dispatchAddFinished(holder);
                            if (!isRunning()) dispatchAnimationsFinished();
                        }
                    }
                }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        if (pendingAdds.remove(holder)) {
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        // Cancelling the view's animator ends a running add through its listener.
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : pendingAdds) {
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        pendingAdds.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdds)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return super.isRunning() || !pendingAdds.isEmpty() || !runningAdds.isEmpty();
    }
}
