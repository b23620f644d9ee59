/*
 * Handles the refresh event for MyFollowActivity. A non-null result replaces the list contents,
 * the pull indicator is stopped, the footer is set to no-more and then attached.
 */
package com.jd.lib.follow.view.activity;

import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

import java.util.List;

final class MyFollowRefreshAction implements Observable.Action<List<AListItem>> {
    final MyFollowActivity activity;

    MyFollowRefreshAction(MyFollowActivity activity) {
        this.activity = activity;
    }

    public final void call(List<AListItem> list) {
        if (activity.listView != null) {
            if (list != null) {
                activity.listView.setList(list);
                activity.listView.notifyDataSetChanged();
            }
            // onRefreshComplete runs even when the payload is null, so the pull indicator still
            // stops.
            activity.listView.onRefreshComplete();
            if (activity.loadMoreView != null) {
                activity.loadMoreView.setStatus(ReqStatus.NOMORE);
            }
            // The footer is attached on every refresh event, after its status is set.
            activity.listView.addFootView(activity.loadMoreView);
        }
    }
}
