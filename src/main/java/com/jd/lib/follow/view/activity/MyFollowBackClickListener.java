/*
 * Click handler that forwards every click to the follow list activity's onBackPressed, acting like
 * the back key.
 */
package com.jd.lib.follow.view.activity;

import android.view.View;

final class MyFollowBackClickListener implements View.OnClickListener {
    final MyFollowActivity activity;

    MyFollowBackClickListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
