/*
 * Click handler for one recommended author row of AuthorRecItem. It opens author.jump, then sends
 * two click reports: one carries the author id and clk value, the other the floor's list position
 * with suffix _3.
 */
package com.jd.lib.follow.view.item.floor;

import android.view.View;

import com.jd.lib.follow.model.entity.AuthorRec;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Tap on a recommended author: jumps to the author's page.
 */
final class AuthorRecClickListener implements View.OnClickListener {
    private final AuthorRecItem owner;
    private final AuthorRec.RecAuthors author;

    AuthorRecClickListener(AuthorRecItem owner, AuthorRec.RecAuthors author) {
        this.owner = owner;
        this.author = author;
    }

    @Override
    public void onClick(View v) {
        JumpUtil.execJump(owner.activity, author.jump, 4);
        // The report reads authorId_clk, e.g. author 42 with clk 7 gives 42_7.
        JDMtaUtils.onClickWithPageId(owner.activity, "Discover_FollowPublisher", owner.activity.getClass().getName(),
                author.authorId + "_" + author.clk, "DiscoverFollow");
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_Sequence", "关注页", owner.position + "_3", "DiscoverFollow");
    }
}
