package com.jd.lib.follow.view.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Keeps scrolling true while the list moves. ChildAttachListener reads it to skip video checks
 * during a scroll.
 */
final class ScrollStateListener extends RecyclerView.OnScrollListener {
    final FollowFragment fragment;

    ScrollStateListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // the flag stays set while the list is moving
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The check runs once the list settles, before the flag is cleared.
            fragment.checkVisibleVideoItems();
            fragment.scrolling = false;
        } else {
            fragment.scrolling = true;
        }
    }
}
