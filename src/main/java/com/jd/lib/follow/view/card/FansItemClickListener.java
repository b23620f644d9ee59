/*
 * Click handler for one product tile in FansPriceItem: it sends a sequence event with the floor
 * position plus _8 and a fan-price event keyed by buildTrackKey, then opens the floor's jump.
 * Owner fields are read at click time, so the latest bind's entity is used.
 */
package com.jd.lib.follow.view.card;

import android.view.View;

import com.weltetia.common.jump.JumpUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class FansItemClickListener implements View.OnClickListener {
    private final FansPriceItem owner;

    FansItemClickListener(FansPriceItem fansPriceItem) {
        this.owner = fansPriceItem;
    }

    @Override
    public void onClick(View view) {
        JDMtaUtils.onClickWithPageId(this.owner.activity, "DiscoverFollow_Sequence", "关注页", this.owner.position + "_8", "DiscoverFollow");
        JDMtaUtils.onClickWithPageId(this.owner.activity, "DiscoverFollow_FanPrice", "关注页", FansPriceItem.buildTrackKey(this.owner.entity), "DiscoverFollow");
        JumpUtil.execJump(this.owner.activity, this.owner.entity.jump, 4);
    }
}
