/*
 * Handles MatchFragment's error event. It ends an active pull-refresh and, when nothing is shown,
 * replaces any old error view with a new one whose retry reloads.
 */
package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

final class MatchErrorAction implements Observable.Action<ReqStatus> {
    final MatchFragment matchFragment;

    MatchErrorAction(MatchFragment matchFragment) {
        this.matchFragment = matchFragment;
    }

    @Override
    public void call(ReqStatus status) {
        if (matchFragment.listView != null) {
            if (matchFragment.listView.isPullRefresh()) {
                matchFragment.listView.onRefreshComplete();
            }

            // DATA_EMPTY counts as size 0, so its error view shows even when items remain; other
            // statuses show one only for an empty list.
            int listSize = status == ReqStatus.DATA_EMPTY ? 0 : matchFragment.listView.getListSize();
            if (listSize == 0) {
                matchFragment.listView.removeError();
                matchFragment.listView.showError(null, status == ReqStatus.DATA_EMPTY ? 1 : 0,
                        new MatchRetryClickListener(this));
            }
        }
    }
}
