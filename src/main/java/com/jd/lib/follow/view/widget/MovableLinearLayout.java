/*
 * Drags the children of a LinearLayout with the finger in one configured direction, capped at
 * maxOffset, springs them back on release and reports a qualifying swipe to a SwipeListener. Each
 * touch first goes to a SwipeDismissTouchHandler built around the vp_nine_img pager, and only
 * events it does not consume reach normal dispatch. onInterceptTouchEvent records the down point
 * and takes the gesture once a move runs the right way along the dominant axis. onTouchEvent then
 * places children on each move and, on release, notifies the listener and animates them home.
 */
package com.jd.lib.follow.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.SwipeDismissTouchHandler;
import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * <p> 可移动的线性布局
 * **/
public class MovableLinearLayout extends LinearLayout {
    /**
     * canSwipe gates interception of moves, and onSwiped fires on release after a qualifying drag.
     * With no listener set, swipes are allowed and nothing is notified.
     */
    public interface SwipeListener{
        boolean canSwipe();
        void onSwiped();
    }

    /**
     * Direction codes as the touch tests read them: 0 is a rightward drag, 1 leftward, 2 downward
     * and 3 upward. Codes below 2 move along x, and even codes give a positive offset. It starts
     * at 1, a leftward drag.
     */
    private int direction = 1;
    /**
     * Down point captured in onInterceptTouchEvent on ACTION_DOWN; every later direction test and
     * offset in both touch methods is measured from it.
     */
    private float downX, downY;

    /**
     * Upper bound, in pixels, on how far the children follow the finger.
     */
    private int maxOffset = DPIUtil.dip2px(75f);
    private SwipeListener listener;
    private SwipeDismissTouchHandler touchHandler;

    public final void setMaxOffset(int maxOffset) {
        // Stored as a magnitude, since the offset's sign comes from direction; -40 and 40 behave
        // the same.
        this.maxOffset = Math.abs(maxOffset);
    }

    public MovableLinearLayout(Context context) {
        this(context, null);
    }

    public MovableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the children are inflated, so the pager can be found by id. touchHandler
        // is only set here, so a layout built in code has none.
        touchHandler = new SwipeDismissTouchHandler(getContext(), (ViewPager) findViewById(R.id.vp_nine_img));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the handler consumes an event, normal dispatch is skipped entirely, so neither the
        // children nor this layout's intercept and touch methods see it.
        return (touchHandler != null && touchHandler.onTouchEvent(ev)) || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener == null || (listener != null && listener.canSwipe())) {
                    // A move counts only when it runs the configured way and that axis dominates.
                    // With direction 1, a down at (200, 100) and a move to (150, 110) give a
                    // horizontal distance of 50 against 10 vertically, so the gesture is taken
                    // from the children. A move to (190, 160) is mostly vertical and falls through
                    // to the default.
                    if ((ev.getX() > downX && direction == 0) || (ev.getX() < downX && direction == 1)) {
                        if (Math.abs(downX - ev.getX()) > Math.abs(downY - ev.getY())) {
                            return true;
                        }
                        break;
                    }
                    // Same test for codes 2 and 3, where the y distance must dominate.
                    if ((ev.getY() > downY && direction == 2) || (ev.getY() < downY && direction == 3)) {
                        if (Math.abs(downX - ev.getX()) < Math.abs(downY - ev.getY())) {
                            return true;
                        }
                        break;
                    }
                }
                break;
        }
        // Down, up and moves that do not qualify fall back to LinearLayout's default interception.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // The release point must pass the same test as a move for onSwiped to fire; a lift
                // after drifting back past the down point does not notify.
                if(((event.getX() > downX && direction == 0) || (event.getX() < downX && direction == 1)) && Math.abs(downX - event.getX()) > Math.abs(downY - event.getY()) || (
                                (event.getY() > downY && direction == 2) || (event.getY() < downY && direction == 3)) && Math.abs(downX - event.getX()) < Math.abs(downY - event.getY())) {
                    if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onSwiped();
                    }
                }
                // No break: UP goes on to the spring-back below.
            }
            // On ACTION_DOWN the point equals downX and downY, so the strict comparisons fail. The
            // event is only consumed, which keeps the later moves coming here.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN: {
                // Same qualifying test as above; a point that does not qualify leaves the children
                // where they are.
                if (((event.getX() > downX && direction == 0) || (event.getX() < downX && direction == 1)
                        )
                        && Math.abs(downX - event.getX()) > Math.abs(downY - event.getY()) || (
                                (event.getY() > downY && direction == 2) || (event.getY() < downY && direction == 3)) && Math.abs(downX - event.getX()) < Math.abs(downY - event.getY())) {
                    if (getChildCount() > 0) {
                        View child;
                        float offset;
                        int count = getChildCount();
                        //起点
                        float startFrom = 0;
                        // Carries the previous child's params into the next iteration, so the
                        // margin read for a later child is that of the child before it.
                        LinearLayout.LayoutParams lp = null;
                        //偶数方向为正向偏移，奇数方向为负向偏移
                        int sign = direction % 2 == 0 ? 1:-1;
                        // Codes 0 and 1 drag along x. The offset keeps the direction's sign and is
                        // capped by maxOffset: with maxOffset at 100, a 120px leftward drag under
                        // direction 1 gives -100.
                        if (direction < 2) {
                            offset = sign * Math.min(Math.abs(downX - event.getX()), maxOffset);
                            for (int i = 0; i < count; i++) {
                                child = getChildAt(i);
                                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                                    // In a horizontal layout only the first child sits at the
                                    // offset. Each later child starts at the previous child's
                                    // current x plus its width and right margin, so the row moves
                                    // as a block. With offset -50, a first child 100 wide with
                                    // right margin 10 and a second with left margin 5 end up at x
                                    // -50 and 65. In a vertical layout every child gets the
                                    // offset.
                                    if (getOrientation() == HORIZONTAL && i > 0) {
                                        //水平布局时，一些计算应该计入宽度
                                        final View previousView = getChildAt(i - 1);
                                        final int rightMargin = lp == null ? 0 : lp.rightMargin;
                                        startFrom = previousView.getX() + previousView.getMeasuredWidth() + rightMargin;
                                    } else {
                                        startFrom = offset;
                                    }
                                    // Read after startFrom is computed, so lp still held the
                                    // previous child's params during that computation.
                                    lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                                    final int leftMargin = lp == null ? 0 : lp.leftMargin;
                                    child.setX(startFrom + leftMargin);
                                } else {
                                    // Reached on ACTION_UP: the child springs its translation
                                    // back to 0, its laid-out position.
                                    animateProperty(child, "translationX");
                                }
                            }
                        } else {
                            // Codes 2 and 3 use the y distance, capped and signed the same way,
                            // and in a vertical layout they stack the children by height and
                            // bottom margin.
                            offset = sign * Math.min(Math.abs(downY - event.getY()), maxOffset);
                            for (int i = 0; i < count; i++) {
                                child = getChildAt(i);
                                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                                    if (getOrientation() == VERTICAL && i > 0) {
                                        //垂直布局时，一些计算应该计入高度
                                        final View previousView = getChildAt(i - 1);
                                        final int bottomMargin = lp == null ? 0 : lp.bottomMargin;
                                        startFrom = previousView.getY() + previousView.getMeasuredHeight() + bottomMargin;
                                    } else {
                                        startFrom = offset;
                                    }
                                    lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                                    final int topMargin = lp == null ? 0 : lp.topMargin;
                                    child.setY(startFrom + topMargin);
                                } else {
                                    // Vertical counterpart: translationY springs back to 0.
                                    animateProperty(child, "translationY");
                                }
                            }
                        }
                    }
                }
                // UP, MOVE and DOWN are always consumed; other actions go to LinearLayout's
                // handling.
                break;
            }
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * <p> offset某一值后回到初始位置，添加回弹动画
     * @param target 需要执行动画的view
     * @param propertyType 动画的属性
     */
    private static void animateProperty(View target, String propertyType) {
        // With a single target value, the animator starts from the property's current value, here
        // the translation left by setX, and ends at 0 after 250 ms.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyType, 0);
        animator.setDuration(250);
        animator.start();
    }

    /**
     * <p> 对子元素的位置进行布局重新计算
     */
    public final void layoutChildren() {
        // Places the children from a zero origin with setX or setY, which replaces any drag
        // translation. Along the axis chosen by direction, a layout of matching orientation chains
        // each child after the previous one; otherwise each child sits at its own leading margin.
        // Nothing happens when there are no children.
        final int count = getChildCount();
        if (count <= 0) {
            return;
        }

        //起点
        float startFrom = 0;
        LinearLayout.LayoutParams lp;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (direction < 2) {
                if (getOrientation() == HORIZONTAL) {
                    //水平布局时，一些计算应该计入宽度
                    if (i > 0) {
                        final View previousView = getChildAt(i - 1);
                        final LinearLayout.LayoutParams previousLp = (LinearLayout.LayoutParams) previousView.getLayoutParams();
                        final int rightMargin = previousLp == null ? 0 : previousLp.rightMargin;
                        // Reads the previous child's own params, so a previous child at x 0, 100
                        // wide with right margin 10, puts a current child with left margin 5 at x
                        // 115.
                        startFrom = previousView.getX() + previousView.getMeasuredWidth() + rightMargin;
                    }
                }
                final int leftMargin = lp == null ? 0 : lp.leftMargin;
                child.setX(startFrom + leftMargin);
            } else {
                if (getOrientation() == VERTICAL) {
                    //垂直布局时，一些计算应该计入高度
                    if (i > 0) {
                        final View previousView = getChildAt(i - 1);
                        final LinearLayout.LayoutParams previousLp = (LinearLayout.LayoutParams) previousView.getLayoutParams();
                        final int bottomMargin = previousLp == null ? 0 : previousLp.bottomMargin;
                        startFrom = previousView.getY() + previousView.getMeasuredHeight() + bottomMargin;
                    }
                }
                final int topMargin = lp == null ? 0 : lp.topMargin;
                child.setY(startFrom + topMargin);
            }
            // Reset so that a child with no predecessor calculation starts from 0 again.
            startFrom = 0;
        }
    }

    /**
     * Passing null clears the listener, which allows swipes without any notification.
     */
    public final void setListener(SwipeListener listener) {
        this.listener = listener;
    }

}
