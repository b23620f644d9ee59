/*
 * Ends paging on the list: it sets the footer to NOMORE and turns off load-more.
 */
package com.jd.lib.follow.view.activity;

import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

final class FollowNoMoreAction implements Observable.Action<Object> {
    final FollowActivity activity;

    FollowNoMoreAction(FollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        // Nothing changes while the list view is null. A null footer skips only the status update,
        // and load-more is still disabled.
        if (activity.listView != null) {
            if (activity.loadMoreView != null) {
                activity.loadMoreView.setStatus(ReqStatus.NOMORE);
            }
            activity.listView.setCanLoadMore(false);
        }
    }
}
