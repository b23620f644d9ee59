/*
 * Click handler for the channel screen that forwards every click to that activity's onBackPressed,
 * so the view acts as a back button.
 */
package com.jd.lib.follow.view.activity;

import android.view.View;

final class FollowChannelBackClickListener implements View.OnClickListener {
    final FollowChannelActivity activity;

    FollowChannelBackClickListener(FollowChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
