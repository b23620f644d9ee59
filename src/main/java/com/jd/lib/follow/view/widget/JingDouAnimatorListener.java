package com.jd.lib.follow.view.widget;

import android.animation.Animator;

/**
 * Chains the rebound animation after the first one. Android also calls onAnimationEnd after a
 * cancel, so a cancelled run starts no rebound.
 */
final class JingDouAnimatorListener implements Animator.AnimatorListener {
    final JingDouView view;
    private boolean cancelled;

    JingDouAnimatorListener(JingDouView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            view.reboundAnimator.start();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
