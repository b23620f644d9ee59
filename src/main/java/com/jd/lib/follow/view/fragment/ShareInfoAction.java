/*
 * Shows MatchFragment's share button only for a ShareInfo with a non-empty URL, and stores that
 * info for onClick.
 */
package com.jd.lib.follow.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.listui.Observable;

final class ShareInfoAction implements Observable.Action<ShareInfo> {
    final MatchFragment matchFragment;

    ShareInfoAction(MatchFragment matchFragment) {
        this.matchFragment = matchFragment;
    }

    @Override
    public void call(ShareInfo shareInfo) {
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getUrl())) {
            matchFragment.shareButton.setVisibility(View.VISIBLE);
            matchFragment.shareInfo = shareInfo;
        } else {
            // The stored shareInfo is not cleared here, so an earlier valid one stays in the field
            // while the button is hidden.
            matchFragment.shareButton.setVisibility(View.GONE);
        }

    }
}
