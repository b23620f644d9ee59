/*
 * Copies a like-toggle result into an ArticleItem's zanEntity and data, so later binds show the
 * new liked state and count string. Nothing is written while zanEntity is null.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.author.util.AuthorViewHelper;

/**
 * 点赞回调
 */
final class FollowLikeCallback implements AuthorViewHelper.LikeCallback {
    final ArticleItem item;

    FollowLikeCallback(ArticleItem item) {
        this.item = item;
    }

    @Override
    public final void onLikeResult(int newStatus, String pv) {
        if (item.zanEntity != null) {
            item.zanEntity.cancelZan = newStatus;
            item.data.hasLiked = newStatus;
            item.data.likeNumStr = pv;
        }
    }
}
