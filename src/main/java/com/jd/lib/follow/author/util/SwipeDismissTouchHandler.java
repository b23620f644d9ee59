/*
 * Turns a vertical drag on a ViewPager's current page into drag-to-dismiss, and treats a quick tap
 * as a close. The caller forwards each MotionEvent to onTouchEvent. DOWN builds a fresh SwipeState
 * for the current page, and MOVE first decides whether a vertical drag has begun, then moves,
 * scales and fades the page. UP or CANCEL either closes the activity or restores the page. A
 * DelayRunnable posted on DOWN marks the 100 ms window in which a release still counts as a tap.
 */
package com.jd.lib.follow.author.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jd.lib.follow.view.activity.NineImgMidPageActivity;
import com.jd.lib.follow.view.fragment.NineImageFragment;
import com.weltetia.common.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 触屏事件，滑动返回处理
 */
public final class SwipeDismissTouchHandler {

    /**
     * ready is true from DOWN until run fires 100 ms later or the gesture is cancelled; a release
     * counts as a tap only while it is still true.
     */
    private static final class DelayRunnable implements Runnable {

        private boolean ready = true;

        @Override
        public final void run() {
            ready = false;
        }
    }

    /**
     * Holds drag state for one gesture on one page. The fragment is held weakly, so each use
     * checks for null and does nothing once the fragment is gone.
     */
    private static final class SwipeState {

        final private WeakReference<NineImageFragment> targetRef;
        boolean active = false;
        float scale = 0f;
        float translateX = 0f;
        float translateY = 0f;
        boolean dismissed = false;

        public SwipeState(WeakReference<NineImageFragment> targetRef) {
            this.targetRef = targetRef;
        }

        public final boolean dispatchEvent(MotionEvent event) {
            NineImageFragment target = targetRef.get();
            if (target != null) {
                return target.isTouchOnBottom(event);
            }
            return false;
        }

        /**
         * Translation is always applied to both image views. Scale and background alpha follow
         * only while scale is above 0.25, clamped to 1, so dragging further just moves the image.
         * The method does nothing once the state is inactive or dismissed.
         */
        static void updateTransform(SwipeState state, boolean hideBottomViews) {
            if (!state.active || state.dismissed) {
                return;
            }

            final NineImageFragment target = state.targetRef.get();
            if (target == null) {
                return;
            }
            View imageView = target.getImageView();
            View highImageView = target.getHighImageView();

            if (imageView == null || highImageView == null) {
                return;
            }
            if (hideBottomViews) {
                target.hideBottomViews();
            }
            imageView.setTranslationX(state.translateX);
            imageView.setTranslationY(state.translateY);
            highImageView.setTranslationX(state.translateX);
            highImageView.setTranslationY(state.translateY);

            if (state.scale > 0.25) {
                if (state.scale > 1) {
                    state.scale = 1;
                }
                float alpha = state.scale;
                if (target.getActivity() instanceof NineImgMidPageActivity) {
                    ((NineImgMidPageActivity) target.getActivity()).setBackgroundAlpha(alpha);
                }
                imageView.setScaleX(state.scale);
                imageView.setScaleY(state.scale);
                highImageView.setScaleX(state.scale);
                highImageView.setScaleY(state.scale);
            }
        }

        static boolean dismissOnTap(SwipeState state) {
            final NineImageFragment target = state.targetRef.get();
            if (target != null) {
                final View imageView = target.getImageView();
                if (imageView != null) {
                    state.dismissed = true;
                    final Context context = imageView.getContext();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).onBackPressed();
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * A release with scale below 0.9 closes the activity with no transition; otherwise the
         * bottom views hidden during the drag are shown again.
         */
        static boolean dismissOnRelease(SwipeState state) {
            if (!state.active) {
                return false;
            }
            final NineImageFragment target = state.targetRef.get();
            if (target != null) {
                final View imageView = target.getImageView();
                if (imageView != null) {
                    if (state.scale < 0.9) {
                        state.dismissed = true;
                        final Context context = imageView.getContext();
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).onBackPressed();
                            ((BaseActivity) context).overridePendingTransition(0, 0);
                            return true;
                        }
                    } else {
                        target.showBottomViews();
                    }
                }
            }
            return false;
        }
    }

    /**
     * Last reference point in raw screen coordinates, plus a running height that shrinks as the
     * finger moves down.
     */
    private float downX = 0f;
    private float downY = 0f;
    private float currentHeight = 0f;

    private final ViewPager viewPager;
    private int touchSlop;
    private SwipeState swipeState;
    private DelayRunnable delayRunnable;

    public SwipeDismissTouchHandler(Context context, ViewPager viewPager) {
        this.viewPager = viewPager;
        this.touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    /**
     * Returns true while a vertical drag is active. A DOWN must come first, because MOVE, UP and
     * CANCEL dereference swipeState. The adapter must return NineImageFragment pages.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getRawX();
                downY = event.getRawY();
                currentHeight = viewPager.getMeasuredHeight();
                swipeState = null;
                swipeState = new SwipeState(new WeakReference<>((NineImageFragment)
                        viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())));
                if (delayRunnable == null) {
                    delayRunnable = new DelayRunnable();
                }
                delayRunnable.ready = true;
                // If the finger is still down when this fires, ready becomes false and a later
                // release no longer counts as a tap.
                viewPager.postDelayed(delayRunnable, 100);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (swipeState.active) {
                    final float dY = event.getRawY() - downY;
                    // Each move adds the delta from the previous event, because downX and downY
                    // are moved to the current point every time.
                    swipeState.translateX += event.getRawX() - downX;
                    swipeState.translateY += dY;

                    // Scale uses currentHeight before this move's delta, so it lags one event.
                    // With a height of 1000, a first 100px drag down gives scale 1 and
                    // currentHeight 900, and the next 50px gives scale 0.9. Dragging up pushes
                    // scale above 1, which updateTransform clamps.
                    swipeState.scale = currentHeight / viewPager.getMeasuredHeight();
                    currentHeight = currentHeight - dY;

                    downX = event.getRawX();
                    downY = event.getRawY();
                    SwipeState.updateTransform(swipeState, true);
                } else {
                    final float dX = Math.abs(event.getRawX() - downX);
                    final float dY = Math.abs(event.getRawY() - downY);
                    // A drag begins only when vertical travel exceeds the slop and is more than
                    // twice the horizontal travel. For example dY 40 and dX 15 qualifies because
                    // 20 > 15. The reference point then resets so the image does not jump.
                    if (dY > touchSlop && dY * 0.5f > dX) {
                        swipeState.active = true;
                        downX = event.getRawX();
                        downY = event.getRawY();
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is released as an UP at full scale: no tap, no dismiss, only
                // the reset below and the bottom views shown again.
                delayRunnable.ready = false;
                swipeState.scale = 1;
                // falls through
            case MotionEvent.ACTION_UP: {
                final float dX = Math.abs(event.getRawX() - downX);
                final float dY = Math.abs(event.getRawY() - downY);
                // A tap needs a release within 100 ms and under 100px of travel. It closes the
                // page unless the fragment's isTouchOnBottom accepts the event, and after a close
                // the action becomes CANCEL.
                if (delayRunnable.ready && dX < 100 && dY < 100) {
                    if (!swipeState.dispatchEvent(event)) {
                        if (SwipeState.dismissOnTap(swipeState)) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                }
                viewPager.removeCallbacks(delayRunnable);

                if (SwipeState.dismissOnRelease(swipeState)) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                // The reset runs while active is still true, so updateTransform restores
                // translation, scale and alpha; after a dismiss it skips this.
                swipeState.scale = 1;
                swipeState.translateX = 0;
                swipeState.translateY = 0;
                SwipeState.updateTransform(swipeState, false);
                swipeState.active = false;
                break;
            }
        }

        return swipeState.active;
    }
 }
