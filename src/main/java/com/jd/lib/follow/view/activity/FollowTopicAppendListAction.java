/*
 * On the topic screen, appends a loaded page to the end of the list and redraws it. It then sets
 * the load-more footer to NOMORE.
 */
package com.jd.lib.follow.view.activity;

import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

import java.util.List;

/**
 * 列表加载更多数据
 */
final class FollowTopicAppendListAction implements Observable.Action<List<AListItem>> {
    final FollowTopicActivity activity;

    FollowTopicAppendListAction(FollowTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<AListItem> list) {
        if (activity.listView != null) {
            // A null list leaves the items unchanged, while the footer status still changes.
            if (list != null) {
                activity.listView.addList(list);
                activity.listView.notifyDataSetChanged();
            }
            if (activity.loadMoreView != null) {
                activity.loadMoreView.setStatus(ReqStatus.NOMORE);
            }
        }
    }
}
