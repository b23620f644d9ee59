/*
 * Follow-button callbacks for one FollowAuthorItem card. The follow result goes into the card's
 * followState, and a tap is reported with the card's ids and list position. Gift data from the
 * follow flow is shown through the card's gift dialog.
 */
package com.jd.lib.follow.view.item.floor;

import com.jd.lib.follow.feed.RefreshController;
import com.weltetia.common.entity.FollowGiftDetailEntity;
import com.weltetia.common.widget.custom.CustomFollowUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.List;

/**
 * Follow-button callback for FollowAuthorItem: stores the follow result and shows the follow gifts.
 */
final class FollowAuthorFollowObserver extends CustomFollowUtil.FollowStateChangeObservable {
    private final FollowAuthorItem owner;

    FollowAuthorFollowObserver(FollowAuthorItem owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(int followState, boolean consumed) {
        RefreshController.INSTANCE.startAllRefresh();
        // Nonzero states map to 1. bindEntity hands this value to setFollow on the next bind.
        owner.followState = followState == 0 ? 0 : 1;
    }

    @Override
    public void click(int followState) {
        // The fields are authorId_id_subPosition_direction; with followState 0 the direction is 1,
        // e.g. 9_100_3_1.
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_TalentSubscibe", owner.activity.getClass().getName(),
                owner.data.authorId + "_" + owner.data.id + "_" + owner.data.subPosition + "_" + (owner.followState == 0 ? 1 : 0), "DiscoverFollow");
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_Sequence", "关注页", owner.position + "_3", "DiscoverFollow");
    }

    @Override
    public void updateGiftUI(String jumpUrl, List<FollowGiftDetailEntity> gifts) {
        // The card skips the dialog when its activity is finishing.
        owner.showGiftDialog(jumpUrl, gifts);
    }
}
