/*
 * Switches the topic screen between its expanded header container and the compact top bar as the
 * list scrolls. It keeps the latest scroll state and a sum of every dy. When not dragging, forward
 * motion collapses the header, and backward motion at item 0 restores it. While dragging, the
 * header is restored only at item 0 and near the starting offset.
 */
package com.jd.lib.follow.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class FollowTopicScrollListener extends RecyclerView.OnScrollListener {
    final FollowTopicActivity activity;
    /**
     * Latest state from onScrollStateChanged; it picks which of the two rules in onScrolled
     * applies.
     */
    int scrollState;
    /**
     * Running sum of every dy. Only onScrolled changes it, so it is near zero only close to the
     * start offset.
     */
    int totalDy;

    FollowTopicScrollListener(FollowTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.scrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.totalDy += dy;
        if (activity.layoutManager != null) {
            if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                // 支持惯性滚动上拉隐藏导航栏
                if (dy > 0 && activity.topBarContainer.getVisibility() == View.VISIBLE) {
                    activity.topBarContainer.setVisibility(View.GONE);
                    activity.topBar.setVisibility(View.VISIBLE);
                } else if (dy < 0 && activity.topBarContainer.getVisibility() == View.GONE
                        && activity.layoutManager.findFirstVisibleItemPosition() == 0) {
                    activity.topBarContainer.setVisibility(View.VISIBLE);
                    activity.topBar.setVisibility(View.GONE);
                }
            } else {
                // 支持滚动到顶展示导航栏
                if (dy < 0 && activity.topBarContainer.getVisibility() == View.GONE && Math.abs(totalDy) < 2
                        && activity.layoutManager.findFirstVisibleItemPosition() == 0) {
                    activity.topBarContainer.setVisibility(View.VISIBLE);
                    activity.topBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
