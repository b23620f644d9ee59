/*
 * Lets the footer's retry click in FollowActivity run loadMore again, which sets the footer to
 * loading and asks the loader for the next page.
 */
package com.jd.lib.follow.view.activity;

import android.view.View;

final class RetryListener implements View.OnClickListener {
    final FollowActivity activity;

    RetryListener(FollowActivity followActivity) {
        this.activity = followActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadMore();
    }
}
