/*
 * Handles the topic screen's first page after a refresh: it replaces all items, ends the refresh
 * indicator, sets the footer to NOMORE and attaches the footer view.
 */
package com.jd.lib.follow.view.activity;

import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

import java.util.List;

/**
 * 设置刷新后的第一页数据
 */
final class FollowTopicSetListAction implements Observable.Action<List<AListItem>> {
    final FollowTopicActivity activity;

    FollowTopicSetListAction(FollowTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<AListItem> list) {
        if (activity.listView != null) {
            if (list != null) {
                activity.listView.setList(list);
                activity.listView.notifyDataSetChanged();
            }
            activity.listView.onRefreshComplete();
            if (activity.loadMoreView != null) {
                activity.loadMoreView.setStatus(ReqStatus.NOMORE);
            }
            // The footer is attached even when the list was null, after its status has been set.
            activity.listView.addFootView(activity.loadMoreView);
        }
    }
}
