package com.jd.lib.follow.view.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jd.lib.follow.model.entity.match.AnchorTagEntity;

/**
 * Re-lays and repositions the tag against the target's current bounds before each draw. On the
 * call where preDrawCount has reached 2, it removes itself but still lays out once more, and the
 * counter is bumped after resetPreDrawCount.
 */
final class AnchorTagPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final AnchorTagEntity anchorEntity;
    final AnchorTag anchorTag;
    final View sourceView;
    final View targetView;

    AnchorTagPreDrawListener(AnchorTag anchorTag, View sourceView, AnchorTagEntity anchorEntity, View targetView) {
        this.anchorTag = anchorTag;
        this.sourceView = sourceView;
        this.anchorEntity = anchorEntity;
        this.targetView = targetView;
    }

    @Override
    public final boolean onPreDraw() {
        // 回调计数达到2次后移除监听
        if (anchorTag.preDrawCount >= 2) {
            sourceView.getViewTreeObserver().removeOnPreDrawListener(this);
            AnchorTag.resetPreDrawCount(anchorTag);
        }
        anchorTag.preDrawCount++;
        AnchorTag.bindText(anchorTag, anchorEntity);
        AnchorTag.layoutTag(anchorTag, anchorEntity, targetView.getX(), targetView.getX() + targetView.getMeasuredWidth(), targetView.getMeasuredHeight());
        // Returning true lets the frame draw.
        return true;
    }
}
