/*
 * Listener on the rebound animator of a JingDouView. When the rebound ends it starts
 * view.bounceAnimator again; its other callbacks do nothing.
 */
package com.jd.lib.follow.view.widget;

import android.animation.Animator;

/**
 * Chains the bounce after the rebound, the mirror of JingDouAnimatorListener, so the two run in
 * turn. Android also calls onAnimationEnd after a cancel, and the cancels on detach would restart
 * the pair, so the chain ends once the view has left the window.
 */
final class JingDouReboundListener implements Animator.AnimatorListener {
    final JingDouView view;

    JingDouReboundListener(JingDouView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Once the view is detached, the end callback that follows a cancel starts nothing, so the
        // loop stops.
        if (view.isAttachedToWindow()) {
            view.bounceAnimator.start();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
