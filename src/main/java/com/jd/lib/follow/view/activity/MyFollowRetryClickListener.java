/*
 * Retry handler that MyFollowStatusAction builds for the error view. A click reloads the list
 * through that activity's refresh.
 */
package com.jd.lib.follow.view.activity;

import android.view.View;

final class MyFollowRetryClickListener implements View.OnClickListener {
    final MyFollowStatusAction parent;

    MyFollowRetryClickListener(MyFollowStatusAction parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.refresh();
    }
}
