/*
 * Click handler for the footer that asks the activity for the next page through loadMore. Nothing
 * else is done on the click.
 */
package com.jd.lib.follow.view.activity;

import android.view.View;

/**
 * 加载更多回调
 */
final class MyFollowLoadMoreClickListener implements View.OnClickListener {
    final MyFollowActivity activity;

    MyFollowLoadMoreClickListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMore();
    }
}
