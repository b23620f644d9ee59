/*
 * A text view styled as a rounded shade. The constructor sets the background and centered white
 * 20sp text, and setCount writes the count with a plus sign.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;

import com.weltetia.jdsdk.utils.DPIUtil;

/**
 * "+N" shade over the last shown cell, for the images the grid does not show.
 */
public class ImageCountOverlay extends AppCompatTextView {

    public ImageCountOverlay(Context context) {
        super(context);
        // Same 2dp corners as the cell images under it.
        GradientDrawable shade = new GradientDrawable();
        shade.setColor(Color.parseColor("#66000000"));
        shade.setCornerRadius(DPIUtil.dip2px(2));
        setBackground(shade);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }

    public final void setCount(int count) {
        // The count is shown as given: 3 gives +3, and 0 gives +0.
        setText("+" + count);
    }
}
