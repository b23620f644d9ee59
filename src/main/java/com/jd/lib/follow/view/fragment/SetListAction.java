/*
 * Handles a full list reload for FollowFragment. It swaps in the new items, ends the refresh,
 * posts a follow-up video check, resets the footer to INIT and adds it again.
 */
package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

import java.util.List;

final class SetListAction implements Observable.Action<List<AListItem>> {
    final FollowFragment fragment;

    SetListAction(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<AListItem> newsList) {
        if (fragment.listView != null) {
            if (newsList != null) {
                fragment.listView.setList(newsList);
                fragment.listView.notifyDataSetChanged();
            }
            fragment.listView.onRefreshComplete();
            // Deferred through fragment.post, so DeferredRefreshRunnable checks videos and the
            // last visible position later, not inside this call.
            fragment.post(new DeferredRefreshRunnable(this));
            if (fragment.loadMoreView != null) {
                fragment.loadMoreView.setStatus(ReqStatus.INIT);
            }
            // The footer is added again after every reload, even when the list was null.
            fragment.listView.addFootView(fragment.loadMoreView);
        }
    }
}
