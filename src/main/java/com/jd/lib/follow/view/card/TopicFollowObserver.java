/*
 * Listens to the follow button bound by AuthorItemBase.bindFollowButton. stateChanged works like
 * GoodsFollowObserver: it asks MyFollowActivity to exit or refreshes all feeds, then sets the
 * owner's followState to 0 or 1. click logs a subscribe event chosen by isTopicPage, plus the
 * sequence event. updateGiftUI shows a full-screen GiftDialog with the gift details.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.R;
import com.jd.lib.follow.feed.RefreshController;
import com.jd.lib.follow.view.activity.MyFollowActivity;
import com.jd.lib.follow.view.widget.GiftDialog;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.FollowGiftDetailEntity;
import com.weltetia.common.widget.custom.CustomFollowUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

import java.util.List;

final class TopicFollowObserver extends CustomFollowUtil.FollowStateChangeObservable {
    final AuthorItemBase owner;

    TopicFollowObserver(AuthorItemBase owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(int followState, boolean consumed) {
        if (owner.activity instanceof MyFollowActivity) {
            ((MyFollowActivity) owner.activity).requestExit();
        } else {
            RefreshController.INSTANCE.startAllRefresh();
        }
        if (followState == 0) {
            owner.followState = 0;
        } else {
            owner.followState = 1;
        }
    }

    @Override
    public void click(int followState) {
        // receivedTag is 2 when already followed, otherwise 1 when hasFollowGift is 1, otherwise
        // 0; only the follow-page label uses it.
        String receivedTag = owner.followState == 1 ? "2" : (owner.data.hasFollowGift == 1 ? "1" : "0");
        if (owner.isTopicPage()) {
            JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverTopic_TalentSubscribe", owner.activity.getClass().getName(),
                    owner.data.authorId + "_" + owner.data.id + "_" + owner.data.subPosition + "_" + (owner.followState == 0 ? 1 : 0), owner.pageId);
        } else {
            // The follow-page label also carries receivedTag and the stored red-point count, so an
            // unfollowed author with hasFollowGift 1 and no count ends in _1_1_0.
            JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_TalentSubscibe", owner.activity.getClass().getName(),
                    owner.data.authorId + "_" + owner.data.id + "_" + owner.data.subPosition + "_" + (owner.followState == 0 ? 1 : 0) + "_" + receivedTag + "_" + SharedPreferencesUtil.getInt("NavigationBar_Discover_RedPoint", 0), owner.pageId);
        }
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_Sequence", "关注页", owner.position + "_3", "DiscoverFollow");
    }

    @Override
    public void updateGiftUI(final String giftCenterDeeplink, final List<FollowGiftDetailEntity> detailEntityList) {
        // The deeplink is no title: with none the dialog shows its own gift title.
        GiftDialog giftDialog = new GiftDialog(owner.activity, R.style.Dialog_FullscreenTransparent, null, detailEntityList);
        // The field is typed BaseActivity, so the instanceof test fails only for null; a missing
        // or finishing activity never shows the dialog.
        if (!(owner.activity instanceof BaseActivity) || owner.activity.isFinishing()) {
            return;
        }
        giftDialog.show();
    }
}
