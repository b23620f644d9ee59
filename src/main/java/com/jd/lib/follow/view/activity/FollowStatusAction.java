/*
 * Handles a request status. It stops a running pull refresh, then shows a full error view with
 * retry when the list is empty, or else passes the status to the footer.
 */
package com.jd.lib.follow.view.activity;

import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

/**
 * 没有更多或错误时的回调
 */
final class FollowStatusAction implements Observable.Action<ReqStatus> {
    final FollowActivity activity;

    FollowStatusAction(FollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(ReqStatus reqStatus) {
        if (activity.listView != null) {
            if (activity.listView.isPullRefresh()) {
                activity.listView.onRefreshComplete();
            }
            if (activity.listView.getListSize() == 0) {
                activity.listView.removeError();
                // The old error view is removed first so only one is shown. The code is 1 for
                // DATA_EMPTY and 0 for any other status.
                activity.listView.showError(null, reqStatus == ReqStatus.DATA_EMPTY ? 1 : 0,
                        new FollowRetryClickListener(this));
            } else {
                activity.loadMoreView.setStatus(reqStatus);
            }

        }
    }
}
