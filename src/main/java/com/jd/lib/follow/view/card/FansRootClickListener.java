/*
 * Click handler for the whole fan-price floor; its tracking and jump match the per-tile handler
 * exactly, so tapping the root or a tile is reported the same way. Owner fields are read at click
 * time.
 */
package com.jd.lib.follow.view.card;

import android.view.View;

import com.weltetia.common.jump.JumpUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class FansRootClickListener implements View.OnClickListener {
    private final FansPriceItem owner;

    FansRootClickListener(FansPriceItem fansPriceItem) {
        this.owner = fansPriceItem;
    }

    @Override
    public void onClick(View view) {
        JDMtaUtils.onClickWithPageId(this.owner.activity, "DiscoverFollow_Sequence", "关注页", this.owner.position + "_8", "DiscoverFollow");
        JDMtaUtils.onClickWithPageId(this.owner.activity, "DiscoverFollow_FanPrice", "关注页", FansPriceItem.buildTrackKey(this.owner.entity), "DiscoverFollow");
        JumpUtil.execJump(this.owner.activity, this.owner.entity.jump, 4);
    }
}
