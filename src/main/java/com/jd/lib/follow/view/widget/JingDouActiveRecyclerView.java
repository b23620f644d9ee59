/*
 * A RecyclerView that keeps nested scrolling off: every call to setNestedScrollingEnabled, even
 * with true, passes false to the parent, so the view never joins nested scrolling.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 始终禁用嵌套滚动的 RecyclerView
 */
public class JingDouActiveRecyclerView extends RecyclerView {

    public JingDouActiveRecyclerView(Context context) {
        this(context, null);
    }

    public JingDouActiveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(false);
    }
}
