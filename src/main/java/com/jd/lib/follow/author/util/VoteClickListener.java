package com.jd.lib.follow.author.util;

import android.view.View;

import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Opens the vote's jump target and records a click event; the tracking fields are fixed when the
 * listener is built.
 */
final class VoteClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final FollowAuthorInfoEntity.Vote vote;
    final String authorId;
    final String itemId;
    final int style;

    VoteClickListener(BaseActivity activity, FollowAuthorInfoEntity.Vote vote, String authorId, String itemId, int style) {
        this.activity = activity;
        this.vote = vote;
        this.authorId = authorId;
        this.itemId = itemId;
        this.style = style;
    }

    @Override
    public final void onClick(View view) {
        // With no activity or vote, the click does nothing: no jump and no tracking event.
        if (activity == null || vote == null) {
            return;
        }
        JumpUtil.execJump(activity, vote.jump, 4);
        // Event value fields in order: authorId, itemId, style, vote type, vote id.
        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Activity", activity.getClass().getName(), CustomMtaUtil.zuhe(new Object[]{authorId, itemId, Integer.valueOf(style), Integer.valueOf(vote.type), vote.id}), "DiscoverFollow");
    }
}
