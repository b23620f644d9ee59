/*
 * Handles the refresh event for MatchFragment by replacing the whole list with the delivered items
 * and redrawing it.
 */
package com.jd.lib.follow.view.fragment;

import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.Observable;

import java.util.List;

final class MatchRefreshListAction implements Observable.Action<List<AListItem>> {
    final MatchFragment matchFragment;

    MatchRefreshListAction(MatchFragment matchFragment) {
        this.matchFragment = matchFragment;
    }

    @Override
    public void call(List<AListItem> aListItems) {
        if (matchFragment.listView != null) {
            if (aListItems != null) {
                matchFragment.listView.setList(aListItems);
                matchFragment.listView.notifyDataSetChanged();
            }
            // Runs even for a null list, so a refresh that delivers nothing still ends the
            // refreshing state.
            matchFragment.listView.onRefreshComplete();
        }
    }
}
