/*
 * Handles the showJDProgressBar event by making MyFollowActivity's list show its progress
 * indicator, and skips this while the list does not exist.
 */
package com.jd.lib.follow.view.activity;

import com.weltetia.common.listui.Observable;

final class MyFollowProgressAction implements Observable.Action<Void> {
    final MyFollowActivity activity;

    MyFollowProgressAction(MyFollowActivity activity) {
        this.activity = activity;
    }

    public final void call(Void object) {
        if (activity.listView != null) {
            activity.listView.showProgress();
        }
    }
}
