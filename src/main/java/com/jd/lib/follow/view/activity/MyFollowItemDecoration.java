/*
 * Item decoration that adds the activity's itemSpacing above each row. The left, right and bottom
 * offsets are left untouched.
 */
package com.jd.lib.follow.view.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表间距
 */
final class MyFollowItemDecoration extends RecyclerView.ItemDecoration {
    final MyFollowActivity activity;

    MyFollowItemDecoration(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = activity.itemSpacing;
    }
}
