/*
 * Handles a failed FollowFragment load. It ends any pull-refresh, then shows a full error view
 * with retry when the list is empty, or puts the status on the footer otherwise.
 */
package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

final class StatusErrorAction implements Observable.Action<ReqStatus> {
    final FollowFragment fragment;

    StatusErrorAction(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(ReqStatus reqStatus) {
        if (fragment.listView != null) {
            if (fragment.listView.isPullRefresh()) {
                fragment.listView.onRefreshComplete();
            }

            if (fragment.listView.getListSize() == 0) {
                // Error type 3 for DATA_ERROR, 0 for any other status.
                fragment.listView.showError(null, reqStatus == ReqStatus.DATA_ERROR ? 3 : 0,
                        new StatusRetryClickListener(this));
            } else {
                fragment.loadMoreView.setStatus(reqStatus);
            }
        }
    }
}
