/*
 * Connects follow-button events to the FollowVerticalVideoItem it holds. A state change either
 * exits MyFollowActivity or refreshes every feed, and then stores the new state on the card. A
 * click sends two analytics events built from the card's fields. A gift update opens the card's
 * gift dialog.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.feed.RefreshController;
import com.jd.lib.follow.view.activity.MyFollowActivity;
import com.weltetia.common.entity.FollowGiftDetailEntity;
import com.weltetia.common.widget.custom.CustomFollowUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

import java.util.List;

final class FollowStateObserver extends CustomFollowUtil.FollowStateChangeObservable {

    final FollowVerticalVideoItem owner;

    FollowStateObserver(FollowVerticalVideoItem owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(int nowState, boolean hasFollowGift) {
        if (owner.activity instanceof MyFollowActivity) {
            ((MyFollowActivity) owner.activity).requestExit();
        } else {
            //刷新全部
            RefreshController.INSTANCE.startAllRefresh();
        }
        // Any nonzero state becomes 1, so followState stays 0 or 1; for example, nowState 2 stores
        // 1. It is written after the exit or refresh request is made.
        owner.followState = nowState == 0 ? 0 : 1;
    }

    @Override
    public void click(int preState) {
        // isInGroup is "2" when followState is 1, else "1" if the card has a follow gift, else
        // "0". The label's fourth field is 1 while followState is 0 and 0 otherwise.
        String isInGroup = owner.followState == 1 ? "2" : (owner.data.hasFollowGift == 1 ? "1" : "0");
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_TalentSubscibe",
                owner.activity.getClass().getName(),
                owner.data.authorId + "_" + owner.data.id + "_" + owner.data.subPosition + "_" + (owner.followState == 0 ? 1 : 0) + "_" + isInGroup + "_" + SharedPreferencesUtil.getInt("NavigationBar_Discover_RedPoint", 0),
                "DiscoverFollow");
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_Sequence", "关注页",
                owner.position + "_" + "3",
                "DiscoverFollow");
    }

    @Override
    public void updateGiftUI(String jumpUrl, List<FollowGiftDetailEntity> giftDetailList) {
        // The jump url and gift list pass straight to the card, which builds and shows the dialog.
        owner.showGiftDialog(jumpUrl, giftDetailList);
    }
}
