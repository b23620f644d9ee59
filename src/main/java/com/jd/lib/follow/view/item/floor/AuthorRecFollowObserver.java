/*
 * Follow-button callbacks for one author row of AuthorRecItem, both working on the shared
 * RecAuthors entity. stateChanged writes the new state into it and refreshes the feeds. click
 * reports the tap from the flag already stored there.
 */
package com.jd.lib.follow.view.item.floor;

import com.jd.lib.follow.feed.RefreshController;
import com.jd.lib.follow.model.entity.AuthorRec;
import com.weltetia.common.widget.custom.CustomFollowUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * Follow-button callback for one recommended author: keeps the result in the author's followed
 * flag, so a rebind shows it, and refreshes the feeds as the sibling cards do.
 */
final class AuthorRecFollowObserver extends CustomFollowUtil.FollowStateChangeObservable {
    private final AuthorRecItem owner;
    private final AuthorRec.RecAuthors author;

    AuthorRecFollowObserver(AuthorRecItem owner, AuthorRec.RecAuthors author) {
        this.owner = owner;
        this.author = author;
    }

    @Override
    public void stateChanged(int followState, boolean consumed) {
        RefreshController.INSTANCE.startAllRefresh();
        // Any nonzero state collapses to 1, e.g. 2 becomes 1, so followed only ever holds 0 or 1.
        author.followed = followState == 0 ? 0 : 1;
    }

    /**
     * The report reads author.followed, not the followState argument, so the direction comes from
     * the stored flag: followed 0 reports a trailing _1.
     */
    @Override
    public void click(int followState) {
        // The last field is 1 for a follow and 0 for an unfollow.
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_TalentSubscibe", owner.activity.getClass().getName(),
                author.authorId + "_" + author.clk + "_" + (author.followed == 0 ? 1 : 0), "DiscoverFollow");
    }
}
