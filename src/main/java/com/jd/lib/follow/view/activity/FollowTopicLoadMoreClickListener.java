/*
 * Click handler for the topic screen's load-more footer. It asks the activity for the next page
 * through loadMore.
 */
package com.jd.lib.follow.view.activity;

import android.view.View;

/**
 * 加载更多
 */
final class FollowTopicLoadMoreClickListener implements View.OnClickListener {
    final FollowTopicActivity activity;

    FollowTopicLoadMoreClickListener(FollowTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMore();
    }
}
