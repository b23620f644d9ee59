/*
 * Follow-button callback that keeps the bound author's hasfollowed flag in step with the button,
 * reports follow taps, and broadcasts follow results. It reads the owner item's activity and
 * authorInfo fields, so the owner must have been bound first.
 */
package com.jd.lib.follow.view.author.card;

import com.jd.lib.follow.model.event.FollowEvent;
import com.jd.lib.follow.view.activity.MatchDetailActivity;
import com.weltetia.common.widget.custom.CustomFollowUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import de.greenrobot.event.EventBus;

final class FollowStateObserver extends CustomFollowUtil.FollowStateChangeObservable {
    final AuthorVerticalItem owner;

    FollowStateObserver(AuthorVerticalItem authorVerticalItem) {
        owner = authorVerticalItem;
    }

    @Override
    public void stateChanged(int followState, boolean hasFollowGift) {
        // The state comes from followState alone: 0 means not followed and anything else means
        // followed.
        if (followState == 0) {
            owner.authorInfo.hasfollowed = 0;
        } else {
            owner.authorInfo.hasfollowed = 1;
        }
    }

    /**
     * The reported middle value is the state the tap moves toward: with baseEventParam "p",
     * channel "c" and hasfollowed 0 the label is "p_1_c". Because stateChanged stores only 0 or 1,
     * this stays 0 or 1.
     */
    @Override
    public void click(int currentState) {
        //关注/取关点击事件上报：基础参数 + _ + (1 - 当前关注状态) + _ + 频道
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverOutfit_ProductFollow",
                owner.activity.getClass().getName(), owner.authorInfo.baseEventParam + "_" + (1 - owner.authorInfo.hasfollowed)
                        + "_" + ((MatchDetailActivity) owner.activity).getChannel(), "DiscoverOutfit");
    }

    @Override
    public void stateChangedWithResult(int followState, boolean hasFollowGift, String result) {
        // After the base handling, FollowEvent subscribers receive the state and result.
        super.stateChangedWithResult(followState, hasFollowGift, result);
        // The event carries a fixed type string so subscribers can tell this follow interaction
        // from other FollowEvents.
        EventBus.getDefault().post(new FollowEvent("TYPE_MATCH_DETAIL_FOLLOW_INTERACT", followState, result));
    }
}
