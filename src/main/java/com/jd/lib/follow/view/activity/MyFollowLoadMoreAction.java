/*
 * Handles the loadMore event for MyFollowActivity. A non-null page is appended to the list and the
 * list is redrawn. The footer is then set to no-more whether or not a page arrived.
 */
package com.jd.lib.follow.view.activity;

import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

import java.util.List;

final class MyFollowLoadMoreAction implements Observable.Action<List<AListItem>> {
    final MyFollowActivity activity;

    MyFollowLoadMoreAction(MyFollowActivity activity) {
        this.activity = activity;
    }

    public final void call(List<AListItem> entities) {
        // If listView is null, nothing happens, including the footer update.
        if (activity.listView != null) {
            if (entities != null) {
                activity.listView.addList(entities);
                activity.listView.notifyDataSetChanged();
            }
            if (activity.loadMoreView != null) {
                // NOMORE is set after every append, so one load-more page ends paging in this
                // list.
                activity.loadMoreView.setStatus(ReqStatus.NOMORE);
            }
        }
    }
}
