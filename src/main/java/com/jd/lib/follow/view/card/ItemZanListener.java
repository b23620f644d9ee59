/*
 * Writes a like result back to a FollowVerticalVideoItem: cancelZan into its ZanEntity and
 * data.hasLiked, and the count string into data.likeNumStr, only once a ZanEntity exists.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.author.util.AuthorViewHelper;

final class ItemZanListener implements AuthorViewHelper.LikeCallback {

    final FollowVerticalVideoItem owner;

    ItemZanListener(FollowVerticalVideoItem owner) {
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
