/*
 * Reacts to follow-button results and clicks for an AuthorItem, reading and writing that item's
 * package-private fields directly. A state change refreshes the surrounding screen, adjusts
 * followCount and followState, and rewrites followCountView, so the item must already be bound.
 */
package com.jd.lib.follow.view.card;

import com.jd.lib.follow.feed.RefreshController;
import com.jd.lib.follow.view.activity.MyFollowActivity;
import com.weltetia.common.widget.custom.CustomFollowUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class AuthorFollowObserver extends CustomFollowUtil.FollowStateChangeObservable {
    final AuthorItem item;

    AuthorFollowObserver(AuthorItem item) {
        this.item = item;
    }

    @Override
    public final void stateChanged(int status, boolean isTransFail) {
        // Inside MyFollowActivity the screen is asked to exit. Anywhere else, all follow lists are
        // refreshed so they reflect the change.
        if (item.activity instanceof MyFollowActivity) {
            ((MyFollowActivity) item.activity).requestExit();
        } else {
            // 更新关注列表列状态
            RefreshController.INSTANCE.startAllRefresh();
        }

        // status 0 lowers the count by one and any other status raises it by one. followState is also
        // overwritten with 0 or 1.
        if (status == 0) {
            item.followCount--;
            item.followState = 0;
        } else {
            item.followCount++;
            item.followState = 1;
        }

        // The clamp keeps the shown count from going negative, e.g. 0 followers then status 0
        // gives -1, which is reset to 0.
        if (item.followCount < 0) {
            item.followCount = 0;
        }
        item.followCountView.setText(("粉丝数" + item.followCount));
    }

    @Override
    public final void click(int code) {
        // The event parameter carries the button's code: "authorId_code" in my-follow mode,
        // otherwise "code_authorId_testId".
        if (item.inMyFollow) {
            JDMtaUtils.onClickWithPageId(item.activity, "Discover_MyFollowFollow", item.activity.getClass().getName(),
                    item.authorId + "_" + code, "DiscoverMyFollow");
        } else {
            JDMtaUtils.onClickWithPageId(item.activity, "Discover_FollowFollow", item.activity.getClass().getName(),
                    code + "_" + item.authorId + "_" + item.testId, "DiscoverFollow");
        }
    }
}
