/*
 * Retry handler that FollowTopicStatusAction attaches to the topic error view. A click reloads
 * through that activity's refresh.
 */
package com.jd.lib.follow.view.activity;

import android.view.View;

final class FollowTopicRetryClickListener implements View.OnClickListener {
    final FollowTopicStatusAction parent;

    FollowTopicRetryClickListener(FollowTopicStatusAction parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.refresh();
    }
}
