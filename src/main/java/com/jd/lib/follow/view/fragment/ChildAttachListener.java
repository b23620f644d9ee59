/*
 * When a list row is attached while the fragment is user-visible and not scrolling, this asks
 * FollowFragment to check visible video items; detaching does nothing.
 */
package com.jd.lib.follow.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    final FollowFragment fragment;

    ChildAttachListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // ScrollStateListener keeps scrolling true while the list moves, so rows attached
        // mid-scroll trigger no check.
        if (fragment.getUserVisibleHint() && !fragment.scrolling) {
            fragment.checkVisibleVideoItems();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }
}
