/*
 * Retry handler for StatusErrorAction's error view: removes the error view when the list exists,
 * then calls refresh on FollowFragment either way.
 */
package com.jd.lib.follow.view.fragment;

import android.view.View;

final class StatusRetryClickListener implements View.OnClickListener {
    final StatusErrorAction owner;

    StatusRetryClickListener(StatusErrorAction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.fragment.listView != null) {
            owner.fragment.listView.removeError();
        }
        owner.fragment.refresh();
    }
}
