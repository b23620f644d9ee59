/*
 * Handles a tap on one child-topic tag. It jumps to that tag's own JumpEntity and records a
 * topic-wall click with clickType 2, whose parameter still describes the whole card.
 */
package com.jd.lib.follow.view.card;

import android.view.View;

import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class TopicTagClickListener implements View.OnClickListener {
    final TopicItem topic;
    final JumpEntity jump;

    TopicTagClickListener(TopicItem topic, JumpEntity jump) {
        this.topic = topic;
        this.jump = jump;
    }

    @Override
    public final void onClick(View v) {
        JumpUtil.execJump(topic.activity, jump, -1);
        JDMtaUtils.onClickWithPageId(topic.activity, "DiscoverFollow_TopicWall", this.getClass().getName(),
                topic.getTopicWallMtaParam(2),
                "DiscoverFollow");
    }
}
