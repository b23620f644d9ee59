/*
 * Retry handler for the load-more footer; each click calls the fragment's loadMore again.
 */
package com.jd.lib.follow.view.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final FollowFragment fragment;
    RetryClickListener(FollowFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadMore();
    }
}
