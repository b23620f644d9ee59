/*
 * Follow-button callback for an ArticleItem. After a follow change it either ends MyFollowActivity
 * or refreshes every feed, then stores the result on the item. On a click it sends two click
 * events built from the item's data. followState is shared with the item, so a click after a
 * change reports against the new state.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.feed.RefreshController;
import com.jd.lib.follow.view.activity.MyFollowActivity;
import com.weltetia.common.widget.custom.CustomFollowUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class ArticleFollowObserver extends CustomFollowUtil.FollowStateChangeObservable {
    final ArticleItem item;

    ArticleFollowObserver(ArticleItem item) {
        this.item = item;
    }

    /**
     * isTransFail is not read. The exit or refresh starts before followState is updated.
     */
    @Override
    public final void stateChanged(int status, boolean isTransFail) {
        // Inside MyFollowActivity a follow change asks the screen to exit instead of refreshing
        // the feeds.
        if (item.activity instanceof MyFollowActivity) {
            ((MyFollowActivity) item.activity).requestExit();
        } else {
            RefreshController.INSTANCE.startAllRefresh();
        }
        // status 0 sets followState to 0 and any other status sets it to 1. click() reads it
        // later.
        if (status == 0) {
            item.followState = 0;
        } else {
            item.followState = 1;
        }
    }

    /**
     * The last part of the first event's value flips the stored state: followState 0 sends 1 and
     * any other value sends 0. For example, author 12, article 34, subPosition 2, not followed
     * gives "12_34_2_1". The code argument is not read.
     */
    @Override
    public final void click(int code) {
        JDMtaUtils.onClickWithPageId(item.activity, "DiscoverFollow_TalentSubscibe", item.activity.getClass().getName(),
                item.data.authorId + "_" + item.data.id + "_" + item.data.subPosition + "_" + (item.followState == 0 ? 1 : 0), "DiscoverFollow");
        // Sequence event: list position with suffix 3.
        JDMtaUtils.onClickWithPageId(item.activity, "DiscoverFollow_Sequence", "关注页", item.position + "_" + "3", "DiscoverFollow");
    }
}
