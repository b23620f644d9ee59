/*
 * Handles a refresh result: it stops the pull-to-refresh indicator, inserts the new items ahead of
 * the current ones and redraws.
 */
package com.jd.lib.follow.view.activity;

import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.Observable;

import java.util.List;

/**
 * 刷新列表
 */
final class FollowPrependListAction implements Observable.Action<List<AListItem>> {
    final FollowActivity activity;

    FollowPrependListAction(FollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<AListItem> list) {
        if (activity.listView != null) {
            activity.listView.onRefreshComplete();
            // Items go in at position 0, so the existing items move down and keep their order
            // after the new ones.
            activity.listView.addList(0, list);
            activity.listView.notifyDataSetChanged();
        }
    }
}
