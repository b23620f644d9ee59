/*
 * Gives every list item a top gap of the fragment's cardSpacing, read each time offsets are
 * computed, so a changed value applies when offsets are next computed.
 */
package com.jd.lib.follow.view.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class TopOffsetDecoration extends RecyclerView.ItemDecoration {
    final FollowFragment fragment;

    TopOffsetDecoration(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = fragment.cardSpacing;
    }
}
