/*
 * Shows the match list's progress indicator on the showJDProgressBar event, and does nothing while
 * listView is null.
 */
package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.Observable;

final class MatchProgressAction implements Observable.Action<Void> {
    final MatchFragment matchFragment;

    MatchProgressAction(MatchFragment matchFragment) {
        this.matchFragment = matchFragment;
    }

    @Override
    public void call(Void v) {
        if (matchFragment.listView != null) {
            matchFragment.listView.showProgress();
        }
    }
}
