/*
 * Click handler that TopicRecItem builds for one topic row. It opens topic.jump, reports the topic
 * id with its one-based row number, then reports the floor's list position with suffix _5.
 */
package com.jd.lib.follow.view.item.floor;

import android.view.View;

import com.jd.lib.follow.model.entity.TopicFloorEntity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Tap on one topic of TopicRecItem: jumps to the topic and reports it with its index.
 */
final class TopicRecClickListener implements View.OnClickListener {
    private final TopicRecItem owner;
    private final TopicFloorEntity topic;
    private final int index;

    TopicRecClickListener(TopicRecItem owner, TopicFloorEntity topic, int index) {
        this.owner = owner;
        this.topic = topic;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        JumpUtil.execJump(owner.activity, topic.jump, 4);
        // index is zero-based from the bind loop, so topic 9 in row 0 reports 9_1.
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_RecomTopic", owner.activity.getClass().getName(),
                topic.id + "_" + (index + 1), "DiscoverFollow");
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_Sequence", "关注页", owner.position + "_5", "DiscoverFollow");
    }
}
