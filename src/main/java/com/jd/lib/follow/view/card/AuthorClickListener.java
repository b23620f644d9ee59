/*
 * Opens an author's page when an author card row is tapped and records a click event. Whether the
 * card sits in the my-follow list decides both the jump target and the event name.
 */
package com.jd.lib.follow.view.card;

import android.view.View;

import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class AuthorClickListener implements View.OnClickListener {
    final AuthorItem item;

    AuthorClickListener(AuthorItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // In my-follow mode the jump uses data.jump and the event parameter is CustomMtaUtil.zuhe
        // of author id and shop. Otherwise it uses authorPageJump with "authorId_testId".
        if (item.inMyFollow) {
            JumpUtil.execJump(item.activity, item.data.jump, 4);
            JDMtaUtils.onClickWithPageId(item.activity, "Discover_MyFollowPublisher", item.activity.getClass().getName(),
                    CustomMtaUtil.zuhe(item.authorId, item.data.shop), "DiscoverMyFollow");
        } else {
            JumpUtil.execJump(item.activity, item.data.authorPageJump, 4);
            JDMtaUtils.onClickWithPageId(item.activity, "Discover_FollowPublisher", item.activity.getClass().getName(),
                    item.authorId + "_" + item.testId, "DiscoverFollow");
        }
    }
}
