/*
 * Shows the list's progress indicator when the observable fires its progress event, and does
 * nothing while listView is null.
 */
package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.Observable;

final class FollowProgressAction implements Observable.Action<Void> {
    final FollowFragment fragment;

    FollowProgressAction(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void aVoid) {
        if (fragment.listView != null) {
            fragment.listView.showProgress();
        }
    }
}
