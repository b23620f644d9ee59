/*
 * Receives the result of a like click started by AuthorViewHelper.clickLike. It redraws the
 * entity's own like icon and count, then passes the new state to the caller's LikeCallback.
 */
package com.jd.lib.follow.author.util;

import android.graphics.Color;

import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.ZanEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.NewZanUtil;

final class ZanStatusListener implements NewZanUtil.OnHandleLikeStatusListener {

    final BaseActivity activity;
    final ZanEntity entity;

    final AuthorViewHelper.LikeCallback callback;

    ZanStatusListener(BaseActivity activity, ZanEntity entity, AuthorViewHelper.LikeCallback callback) {
        this.activity = activity;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void getLikeStatus(int hasLiked, String likeNumStr) {
        // Only results 0, 1 and 3 are handled; any other value changes nothing. The new state
        // comes from entity.cancelZan, not from hasLiked. cancelZan 1 gives the plain icon, a grey
        // count and a reported 0, and any other value gives the liked icon, a red count and 1.
        if (hasLiked == 0 || hasLiked == 3 || hasLiked == 1) {
            JDImageUtils.displayImage(entity.cancelZan == 1 ? ("res:///" + R.mipmap.follow_card_like_icon) : ("res:///" + R.mipmap.follow_card_has_liked_icon), entity.iv_like);
            AuthorViewHelper.setCountText(entity.tv_like_num, likeNumStr, Color.parseColor(entity.cancelZan == 1 ? "#979797" : "#fb2020"));
            callback.onLikeResult(entity.cancelZan == 1 ? 0 : 1, likeNumStr);
        }
    }
}
