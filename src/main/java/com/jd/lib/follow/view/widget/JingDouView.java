/*
 * An image that bounces. On attach, reboundAnimator raises it 15 dp over 200 ms, while
 * bounceAnimator drops it from 15 dp above back to rest with a bounce over 1100 ms. Each animator
 * has its own listener, JingDouAnimatorListener and JingDouReboundListener, built with this view.
 * Detaching cancels both animators.
 */
package com.jd.lib.follow.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;

import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * 上下弹跳的京豆图标
 */
public class JingDouView extends AppCompatImageView {

    final ObjectAnimator reboundAnimator;
    final ObjectAnimator bounceAnimator;

    public JingDouView(Context context) {
        this(context, null);
    }

    public JingDouView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 15 dp converted to pixels; it is the height of the bounce.
        int offset = DPIUtil.dip2px(15);
        // Negative translationY is upward, so this animates from 15 dp above the resting position
        // down to it.
        bounceAnimator = ObjectAnimator.ofFloat(this, "translationY", -offset, 0);
        bounceAnimator.setDuration(1100);
        bounceAnimator.setInterpolator(new BounceInterpolator());
        reboundAnimator  = ObjectAnimator.ofFloat(this, "translationY", 0, -offset);
        reboundAnimator.setDuration(200);

        bounceAnimator.addListener(new JingDouAnimatorListener(this));
        reboundAnimator.addListener(new JingDouReboundListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(reboundAnimator != null) {
            reboundAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
        }
        if(bounceAnimator != null) {
            bounceAnimator.cancel();
        }
    }
}
