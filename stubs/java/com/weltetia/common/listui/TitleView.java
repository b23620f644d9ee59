package com.weltetia.common.listui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the SDK's title bar: a centred title and a left icon button (hidden until
 * setLeftVisible(true)).
 */
public class TitleView extends RelativeLayout {
    private final ImageView left;
    private final TextView title;

    public TitleView(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        left = new ImageView(context);
        left.setPadding(pad, pad, pad, pad);
        left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        left.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(left, leftParams);
        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(0xFF262626);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftVisible(boolean visible) {
        left.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftResource(int resId) {
        left.setImageResource(resId);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }
}
