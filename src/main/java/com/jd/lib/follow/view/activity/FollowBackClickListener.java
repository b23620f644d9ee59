/*
 * Click handler that sends every click to the activity's onBackPressed, so the view acts like the
 * back key.
 */
package com.jd.lib.follow.view.activity;

import android.view.View;

final class FollowBackClickListener implements View.OnClickListener {
    final FollowActivity activity;

    FollowBackClickListener(FollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
