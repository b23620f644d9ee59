/*
 * Follow-button callback for one AuthorCardItem, reading and writing the card's package-visible
 * fields. stateChanged exits MyFollowActivity or restarts all feed refreshes, then stores 0 for a
 * zero result and 1 for anything else. click sends two events, the first ending in the flipped
 * stored state. updateGiftUI passes the gifts on to the card's dialog.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.feed.RefreshController;
import com.jd.lib.follow.view.activity.MyFollowActivity;
import com.weltetia.common.entity.FollowGiftDetailEntity;
import com.weltetia.common.widget.custom.CustomFollowUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.List;

/**
 * Follow-button callback for AuthorCardItem: stores the follow result and shows the follow gifts.
 */
final class AuthorCardFollowObserver extends CustomFollowUtil.FollowStateChangeObservable {
    final AuthorCardItem owner;

    AuthorCardFollowObserver(AuthorCardItem owner) {
        this.owner = owner;
    }

    /**
     * consumed is not read. The refresh or exit happens before followState changes.
     */
    @Override
    public void stateChanged(int followState, boolean consumed) {
        if (owner.activity instanceof MyFollowActivity) {
            ((MyFollowActivity) owner.activity).requestExit();
        } else {
            RefreshController.INSTANCE.startAllRefresh();
        }
        owner.followState = followState == 0 ? 0 : 1;
    }

    /**
     * The followState argument is ignored. The event uses owner.followState, so a stored 0 ends
     * the value with "_1".
     */
    @Override
    public void click(int followState) {
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_TalentSubscibe", owner.activity.getClass().getName(),
                owner.data.authorId + "_" + owner.data.id + "_" + owner.data.subPosition + "_" + (owner.followState == 0 ? 1 : 0), "DiscoverFollow");
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_Sequence", "关注页", owner.position + "_3", "DiscoverFollow");
    }

    /**
     * Receives the gift list for this author; the card itself decides whether a dialog can be
     * shown.
     */
    @Override
    public void updateGiftUI(String jumpUrl, List<FollowGiftDetailEntity> gifts) {
        owner.showGiftDialog(jumpUrl, gifts);
    }
}
