/*
 * Handles a request status. It ends a running pull refresh, then shows a full error or empty view
 * with retry, or else passes the status to the footer.
 */
package com.jd.lib.follow.view.activity;

import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

/**
 * 无更多数据或错误时的回调
 */
final class MyFollowStatusAction implements Observable.Action<ReqStatus> {
    final MyFollowActivity activity;

    MyFollowStatusAction(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(ReqStatus reqStatus) {
        if (activity.listView != null) {
            if (activity.listView.isPullRefresh()) {
                activity.listView.onRefreshComplete();
            }
            // 更多数据为空或当前列表为空
            if (reqStatus == ReqStatus.DATA_EMPTY || activity.listView.getListSize() == 0) {
                activity.listView.removeError();
                activity.listView.showError(null, reqStatus == ReqStatus.DATA_EMPTY ? 1 : 0,
                        new MyFollowRetryClickListener(this));
            } else {
                activity.loadMoreView.setStatus(reqStatus);
            }

        }
    }
}
