package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

import java.util.List;

/**
 * Adds a next page at the end. removePinnedCards is called even for a null page. A null page
 * adds nothing but still resets the footer.
 */
final class AppendListAction implements Observable.Action<List<AListItem>> {
    final FollowFragment fragment;

    AppendListAction(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<AListItem> newsList) {
        if (fragment.listView != null) {
            fragment.removePinnedCards(newsList);
            if (newsList != null) {
                fragment.listView.addList(newsList);
                fragment.movePinnedCardsToTop();
                fragment.listView.notifyDataSetChanged();
            }
            if (fragment.loadMoreView != null) {
                fragment.loadMoreView.setStatus(ReqStatus.INIT);
            }
        }
    }
}
