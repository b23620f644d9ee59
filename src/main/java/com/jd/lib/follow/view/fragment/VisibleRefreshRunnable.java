/*
 * Deferred task that rechecks visible video items, but only if the fragment is still user-visible
 * when it runs.
 */
package com.jd.lib.follow.view.fragment;

final class VisibleRefreshRunnable implements Runnable {
    final FollowFragment fragment;

    VisibleRefreshRunnable(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getUserVisibleHint()) {
            fragment.checkVisibleVideoItems();
        }
    }
}
