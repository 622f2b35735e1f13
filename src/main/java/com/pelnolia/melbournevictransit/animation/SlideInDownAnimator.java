package com.pelnolia.melbournevictransit.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Added rows fade in while sliding down from one row height above their place. Other changes
 * animate as in DefaultItemAnimator.
 */
public class SlideInDownAnimator extends DefaultItemAnimator {

    /**
     * Starts at once instead of waiting for runPendingAnimations, so it returns false.
     */
    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        view.setTranslationY(-view.getHeight());
        view.setAlpha(0);
        view.animate()
                .translationY(0)
                .alpha(1)
                .setDuration(getAddDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        view.setTranslationY(0);
                        view.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        dispatchAddFinished(holder);
                    }
                })
                .start();
        return false;
    }
}
