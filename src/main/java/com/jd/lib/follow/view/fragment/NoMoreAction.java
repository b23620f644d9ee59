/*
 * Marks the end of paging: the footer shows NOMORE and the list stops asking for more pages.
 */
package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.Observable;
import com.weltetia.common.listui.ReqStatus;

final class NoMoreAction implements Observable.Action<Object> {
    final FollowFragment fragment;

    NoMoreAction(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object aVoid) {
        if (fragment.listView != null) {
            if (fragment.loadMoreView != null) {
                fragment.loadMoreView.setStatus(ReqStatus.NOMORE);
            }
            // Turned off even when loadMoreView is null, so paging stops with or without a footer.
            fragment.listView.setCanLoadMore(false);
        }
    }
}
