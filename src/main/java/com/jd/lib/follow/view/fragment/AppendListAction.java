package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

import java.util.List;

/**
 * Adds a next page at the end. access$300 is called even for a null page. A null page adds nothing
 * but still resets the footer.
 */
final class AppendListAction implements Observable.Action<List<AListItem>> {
    final FollowFragment fragment;

    AppendListAction(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<AListItem> newsList) {
        if (fragment.listView != null) {
            FollowFragment.access$300(fragment, newsList);
            if (newsList != null) {
                fragment.listView.addList(newsList);
                FollowFragment.access$1600(fragment);
                fragment.listView.notifyDataSetChanged();
            }
            if (fragment.loadMoreView != null) {
                fragment.loadMoreView.setStatus(ReqStatus.INIT);
            }
        }
    }
}
