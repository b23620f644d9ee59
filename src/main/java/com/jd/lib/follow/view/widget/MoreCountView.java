/*
 * Draws the count over the grid's ninth cell and forwards its taps to ImageClickListener. The
 * constructor sets the count and the listener, setMoreCount changes the number later, and layout
 * makes the measured size match the cell before the superclass places the view.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;

/**
 * NineImageGridLayout's "+N" view, laid over the ninth image. It takes the taps on the ninth
 * cell and opens the viewer on that image.
 */
public class MoreCountView extends ImageCountOverlay {

    public MoreCountView(Context context, NineImageGridLayout gridLayout, int extraCount) {
        super(context);
        setCount(extraCount);
        // 8 is the zero-based position of the ninth cell, so the listener acts on the image under
        // this overlay.
        setOnClickListener(new ImageClickListener(gridLayout, 8));
    }

    public final void setMoreCount(int count) {
        setCount(count);
    }

    /**
     * The grid measures its children unbounded and then lays them out at cell size, so measure
     * again at that size to keep the text centred in the cell.
     */
    @Override
    public void layout(int l, int t, int r, int b) {
        // Measures only when the bounds differ from the last measure. For example, a view measured
        // at its text size and laid out at 120 by 120 is measured once at exactly 120 by 120, and
        // a later layout at that size skips the measure.
        if (r - l != getMeasuredWidth() || b - t != getMeasuredHeight()) {
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        super.layout(l, t, r, b);
    }
}
