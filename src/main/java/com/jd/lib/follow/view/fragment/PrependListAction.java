package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;
import com.weltetia.common.widget.custom.contentutils.ContentCommonUtil;

import java.util.List;

/**
 * Puts newly fetched items on top of the current list. Nothing is done while listView is null.
 */
final class PrependListAction implements Observable.Action<List<AListItem>> {
    final FollowFragment fragment;

    PrependListAction(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<AListItem> newsList) {
        if (fragment.listView != null) {
            if (!ContentCommonUtil.isListEmpty(newsList)) {
                fragment.removeReplaceableCards(newsList);
                int lastSeenIndex = FollowFragment.countAuthorCards(newsList);
                // Applies only when the batch is longer than the index from countAuthorCards. The
                // last-read item is removed first, so it is not listed twice, then added after
                // the new items. The divider flag is true only when that index is 0.
                if (newsList.size() > lastSeenIndex) {
                    fragment.listView.removeItem(fragment.getLastReadHereItem());
                    newsList.add(fragment.getLastReadHereItem());
                    fragment.listView.setAListItemHasDevider(lastSeenIndex == 0, false);
                }

                fragment.listView.addList(0, newsList);
                fragment.movePinnedCardsToTop();
                fragment.listView.notifyDataSetChanged();
            }
            // Runs even for an empty batch, so the refresh indicator always stops and the footer
            // goes back to INIT.
            fragment.listView.onRefreshComplete();
            if (fragment.loadMoreView != null) {
                fragment.loadMoreView.setStatus(ReqStatus.INIT);
            }
            fragment.listView.addFootView(fragment.loadMoreView);
        }
    }
}
