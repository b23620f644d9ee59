/*
 * Retry handler for MatchErrorAction's error view; reloads MatchFragment through the observable
 * already subscribed in loadData.
 */
package com.jd.lib.follow.view.fragment;

import android.view.View;

final class MatchRetryClickListener implements View.OnClickListener {
    final MatchErrorAction owner;

    MatchRetryClickListener(MatchErrorAction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.matchFragment.loadData();
    }
}
