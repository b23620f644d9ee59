/*
 * Click handler that swaps visibility between the expanded header container and the compact top
 * bar. FollowTopicScrollListener performs the same swap while scrolling.
 */
package com.jd.lib.follow.view.activity;

import android.view.View;

final class FollowTopicToggleClickListener implements View.OnClickListener {
    final FollowTopicActivity activity;

    FollowTopicToggleClickListener(FollowTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.topBarContainer.getVisibility() == View.VISIBLE) {
            activity.topBarContainer.setVisibility(View.GONE);
            activity.topBar.setVisibility(View.VISIBLE);
        } else if (activity.topBarContainer.getVisibility() == View.GONE) {
            activity.topBarContainer.setVisibility(View.VISIBLE);
            activity.topBar.setVisibility(View.GONE);
        }
    }
}
