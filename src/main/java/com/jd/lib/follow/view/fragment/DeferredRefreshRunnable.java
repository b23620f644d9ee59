/*
 * Posted by SetListAction after a full list reload; rechecks visible video items, then updates the
 * fragment's last visible position.
 */
package com.jd.lib.follow.view.fragment;

final class DeferredRefreshRunnable implements Runnable {
    final SetListAction owner;

    DeferredRefreshRunnable(SetListAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.checkVisibleVideoItems();
        owner.fragment.updateLastVisiblePosition();
    }
}
