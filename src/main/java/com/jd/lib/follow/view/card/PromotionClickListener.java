/*
 * Handles a tap on a flash-sale card: it marks the card read on the summary view and opens the
 * product detail for the image's skuId. It then sends a promotion click event built from the card
 * and image fields, and a sequence click event with the item position plus "_3".
 */
package com.jd.lib.follow.view.card;

import android.view.View;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

final class PromotionClickListener implements View.OnClickListener {
    final MiaoshaItem owner;
    final ViewHolder holder;
    final NineImageEntity entity;
    /**
     * The atmosphere state from the bind that created this listener, reported as the last joined
     * field.
     */
    final int atmosphereState;

    PromotionClickListener(MiaoshaItem owner, ViewHolder holder, NineImageEntity entity, int atmosphereState) {
        this.owner = owner;
        this.holder = holder;
        this.entity = entity;
        this.atmosphereState = atmosphereState;
    }

    @Override
    public final void onClick(View v) {
        AuthorViewHelper.markRead(owner.data.id,(TextView)holder.getView(R.id.summary));
        DeeplinkProductDetailHelper.startProductDetail(owner.activity, entity.skuId, null);
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_Promotion", "com.jd.lib.follow.view.fragment.FollowFragment", CustomMtaUtil.zuhe(owner.data.authorId, owner.data.id, owner.data.style, owner.data.subPosition, owner.data.appearance, entity.promotionPriceType, atmosphereState), "DiscoverFollow");
        // The position is read from the owner at click time, so position 5 sends "5_3".
        JDMtaUtils.onClickWithPageId(owner.activity, "DiscoverFollow_Sequence", "关注页", owner.position + "_3", "DiscoverFollow");
    }
}
