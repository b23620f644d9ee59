package com.jd.lib.follow.view.widget;

import android.animation.Animator;

/**
 * Chains the rebound animation after the first one. Android also calls onAnimationEnd after a
 * cancel, so the rebound starts then too.
 */
final class JingDouAnimatorListener implements Animator.AnimatorListener {
    final JingDouView view;

    JingDouAnimatorListener(JingDouView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.reboundAnimator.start();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
