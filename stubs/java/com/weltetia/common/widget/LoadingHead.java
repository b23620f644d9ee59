package com.weltetia.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the SDK's pull-refresh header: a small spinner and a text, the text tagged
 * "com.weltetia.common.widget.LoadingHead.mTextView" so hosts can restyle it.
 */
public class LoadingHead extends LinearLayout {
    public LoadingHead(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setTag("com.weltetia.common.widget.LoadingHead.mTextView");
        text.setText("正在刷新...");
        text.setTextColor(0xFF3D3D3D);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }
}
