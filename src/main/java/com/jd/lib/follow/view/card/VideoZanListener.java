/*
 * Writes a like result back to a FollowVideoItem: cancelZan into its ZanEntity and data.hasLiked,
 * and the count into data.likeNumStr, but only when a ZanEntity exists.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.author.util.AuthorViewHelper;

final class VideoZanListener implements AuthorViewHelper.LikeCallback {

    final FollowVideoItem owner;

    VideoZanListener(FollowVideoItem owner) {
        this.owner = owner;
    }

    @Override
    public void onLikeResult(int cancelZan, String likeNumStr) {
        if (owner.zanEntity != null) {
            owner.zanEntity.cancelZan = cancelZan;
            owner.data.hasLiked = cancelZan;
            owner.data.likeNumStr = likeNumStr;
        }
    }
}
