/*
 * Handles a tap on the whole topic card. It jumps to the topic's jump and records two events: a
 * topic-wall click with clickType 1, and a sequence event tagged with the card's list position.
 */
package com.jd.lib.follow.view.card;

import android.view.View;

import com.weltetia.common.jump.JumpUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class TopicWallClickListener implements View.OnClickListener {
    final TopicItem owner;

    TopicWallClickListener(TopicItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        JumpUtil.execJump(owner.activity, owner.data.jump, -1);

        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_TopicWall", this.getClass().getName(),
                owner.getTopicWallMtaParam(1),
                "DiscoverFollow");
        // The sequence parameter is the position plus "_5", e.g. position 3 sends "3_5".
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_Sequence", "关注页", owner.position + "_5", "DiscoverFollow");
    }
}
