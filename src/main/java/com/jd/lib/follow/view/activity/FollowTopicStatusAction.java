/*
 * Handles a request status on the topic screen. An empty list gets a cleared and redrawn error
 * view with a retry handler, and a non-empty list passes the status to the footer.
 */
package com.jd.lib.follow.view.activity;

import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

/**
 * 错误或没有更多时的回调
 */
final class FollowTopicStatusAction implements Observable.Action<ReqStatus> {
    final FollowTopicActivity activity;

    FollowTopicStatusAction(FollowTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(ReqStatus reqStatus) {
        if (activity.listView != null) {
            if (activity.listView.getListSize() == 0) {
                activity.listView.removeError();
                // Code 1 marks DATA_EMPTY, and 0 covers every other status.
                activity.listView.showError(null, reqStatus == ReqStatus.DATA_EMPTY ? 1 : 0,
                        new FollowTopicRetryClickListener(this));
            } else {
                activity.loadMoreView.setStatus(reqStatus);
            }
        }
    }
}
