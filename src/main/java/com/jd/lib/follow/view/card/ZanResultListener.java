/*
 * Receives the like result for a BigImageAuthorItem and, once a ZanEntity exists, copies the new
 * liked flag into both it and the card data, plus the count text into the data, so later binds
 * show it.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.author.util.AuthorViewHelper;

final class ZanResultListener implements AuthorViewHelper.LikeCallback {
    private final BigImageAuthorItem owner;

    ZanResultListener(BigImageAuthorItem bigImageAuthorItem) {
        this.owner = bigImageAuthorItem;
    }

    @Override
    public void onLikeResult(int cancelZan, String likeNumStr) {
        if (this.owner.zanEntity != null) {
            this.owner.zanEntity.cancelZan = cancelZan;
            this.owner.data.hasLiked = cancelZan;
            this.owner.data.likeNumStr = likeNumStr;
        }
    }
}
