package com.jd.lib.follow.author.util;

import android.view.View;

import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Opens the vote's jump target and records a click event; the tracking fields and position are
 * fixed when the listener is built.
 */
final class VoteClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final FollowAuthorInfoEntity.Vote vote;
    final String trackParamA;
    final String trackParamB;
    final int position;

    VoteClickListener(BaseActivity activity, FollowAuthorInfoEntity.Vote vote, String trackParamA, String trackParamB, int position) {
        this.activity = activity;
        this.vote = vote;
        this.trackParamA = trackParamA;
        this.trackParamB = trackParamB;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // With no activity or vote, the click does nothing: no jump and no tracking event.
        if (activity == null || vote == null) {
            return;
        }
        JumpUtil.execJump(activity, vote.jump, 4);
        // Event value fields in order: trackParamA, trackParamB, position, vote type, vote id.
        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Activity", activity.getClass().getName(), CustomMtaUtil.zuhe(new Object[]{trackParamA, trackParamB, Integer.valueOf(position), Integer.valueOf(vote.type), vote.id}), "DiscoverFollow");
    }
}
