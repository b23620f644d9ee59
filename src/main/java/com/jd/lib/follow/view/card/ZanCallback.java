/*
 * Receives a like result for a NineImageItem and, only when that card has a like snapshot, copies
 * the new liked state and count string into the snapshot and the card data.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.author.util.AuthorViewHelper;

final class ZanCallback implements AuthorViewHelper.LikeCallback {

    final NineImageItem owner;

    ZanCallback(NineImageItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onLikeResult(int hasLiked, String likeNum) {
        if (owner.zanEntity != null) {
            owner.zanEntity.cancelZan = hasLiked;
            owner.data.hasLiked = hasLiked;
            owner.data.likeNumStr = likeNum;
        }
    }
}
