package com.jd.lib.follow.view.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Places the tag on the first layout pass after positionAfterLayout, then removes itself. The
 * anchor is at (relativewidthWidth, finalTop), kept between finalLeft and finalRight.
 * updatePosition measures the tag itself, so textWidth is not needed here.
 */
final class MatchTagLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MatchTag tag;
    final int finalLeft;
    final String place;
    final int finalRight;
    final float relativewidthWidth;
    final int finalTop;
    final int direct;

    MatchTagLayoutListener(MatchTag tag, int finalLeft, String place, int finalRight, float textWidth,
                           float relativewidthWidth, int finalTop, int direct) {
        this.tag = tag;
        this.finalLeft = finalLeft;
        this.place = place;
        this.finalRight = finalRight;
        this.relativewidthWidth = relativewidthWidth;
        this.finalTop = finalTop;
        this.direct = direct;
    }

    @Override
    public void onGlobalLayout() {
        tag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        tag.showText(direct, place);
        // The new text changes the width, so measure again before placing.
        tag.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        tag.updatePosition(direct, (int) relativewidthWidth, finalTop, finalLeft, finalRight);
    }
}
