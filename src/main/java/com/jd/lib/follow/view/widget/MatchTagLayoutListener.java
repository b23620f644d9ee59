/*
 * One-shot layout listener for MatchTag. The constructor captures the direction, text and anchor
 * bounds. The first global layout removes the listener, shows the text, measures the tag again and
 * positions it.
 */
package com.jd.lib.follow.view.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Places the tag on the first layout pass after positionAfterLayout, then removes itself. The
 * anchor is at (anchorX, anchorY), kept between finalLeft and finalRight.
 * updatePosition measures the tag itself, so textWidth is not needed here.
 */
final class MatchTagLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MatchTag tag;
    final int finalLeft;
    final String text;
    final int finalRight;
    final float anchorX;
    final int anchorY;
    final int direct;

    MatchTagLayoutListener(MatchTag tag, int finalLeft, String text, int finalRight, float textWidth,
                           float anchorX, int anchorY, int direct) {
        this.tag = tag;
        this.finalLeft = finalLeft;
        this.text = text;
        this.finalRight = finalRight;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.direct = direct;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the layout that showText and updatePosition trigger does not run this
        // again.
        tag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        tag.showText(direct, text);
        // The new text changes the width, so measure again before placing.
        tag.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // anchorX is cut to an int, dropping the fraction, e.g. 120.7 becomes 120.
        tag.updatePosition(direct, (int) anchorX, anchorY, finalLeft, finalRight);
    }
}
