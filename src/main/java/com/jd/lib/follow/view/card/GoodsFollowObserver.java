/*
 * Listens to the follow button of an AuthorGoodsItem. A state change either asks MyFollowActivity
 * to exit or restarts every feed refresh, and then stores the new state in the owner's
 * followState. A click logs the subscribe event and the sequence event.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.feed.RefreshController;
import com.jd.lib.follow.view.activity.MyFollowActivity;
import com.weltetia.common.widget.custom.CustomFollowUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class GoodsFollowObserver extends CustomFollowUtil.FollowStateChangeObservable {
    final AuthorGoodsItem owner;

    GoodsFollowObserver(AuthorGoodsItem owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(int followState, boolean consumed) {
        if (owner.activity instanceof MyFollowActivity) {
            ((MyFollowActivity) owner.activity).requestExit();
        } else {
            RefreshController.INSTANCE.startAllRefresh();
        }
        // Any state other than 0 is stored as 1.
        if (followState == 0) {
            owner.followState = 0;
        } else {
            owner.followState = 1;
        }
    }

    @Override
    public void click(int followState) {
        // The last field flips the stored state: 0 logs 1, and anything else logs 0.
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_TalentSubscibe", owner.activity.getClass().getName(),
                owner.data.authorId + "_" + owner.data.id + "_" + owner.data.subPosition + "_" + (owner.followState == 0 ? 1 : 0), "DiscoverFollow");
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_Sequence", "关注页", owner.position + "_3", "DiscoverFollow");
    }
}
