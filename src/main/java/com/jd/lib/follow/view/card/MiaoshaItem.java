/*
 * Binds a flash-sale card: the author header, summary and title, then a large image and prices
 * built from the first entry of listImages. If the first image has promotion price type 2 and a
 * promotion price, the card shows that price, the struck-through original price and a countdown
 * from CountDownManager. Otherwise it shows only the plain price. Taps on the author area go to
 * AuthorPageClickListener and taps on the card go to PromotionClickListener; both read activity
 * and data from this item.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AtmosphereBinder;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.author.util.CountDownController;
import com.jd.lib.follow.author.util.CountDownManager;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CusTextUtils;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.utils.DPIUtil;

public final class MiaoshaItem extends AbstractAuthorItem {

    /**
     * Package-visible so the two click listeners can start jumps from it.
     */
    final BaseActivity activity;

    public MiaoshaItem(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_follow_miaosha24;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Context context) {
        bindEntity((ViewHolder) viewHolder, context);
    }

    @Override
    public final void bindEntity(ViewHolder holder, Context context) {
        super.bindEntity(holder, context);
        int atmosphereState = AtmosphereBinder.bind(activity, holder, data.atmosphereImages, data.authorId);
        // The atmosphere state fills the position slot of the report and is kept for the promotion
        // click report.
        super.reportWithPosition(atmosphereState);
        holder.getView(R.id.layout_author).setOnClickListener(new AuthorPageClickListener(this));
        holder.getView(R.id.tv_operate_header).setVisibility(View.GONE);
        AtmosphereBinder.bind(activity, holder, data.atmosphereImages, data.authorId);
        AuthorViewHelper.bindAuthorTag(holder, data.authorRole, data.authorGoodShop);
        CusTextUtils.showOrEmptyGone((TextView)holder.getView(R.id.summary),data.summary);
        AuthorViewHelper.updateReadColor(data.id, (TextView) holder.getView(R.id.summary));
        CusTextUtils.showOrEmptyGone((TextView)holder.getView(R.id.title),data.title);
        // With no images, the image, price and click sections are skipped; a null first image
        // returns early, before bindAuthorHeader runs.
        if(data.listImages != null && data.listImages.size() > 0) {
            NineImageEntity nineImageEntity = data.listImages.get(0);
            if (nineImageEntity == null) {
                return;
            }
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.big_img);
            JDImageUtils.displayImage(nineImageEntity.img, simpleDraweeView);
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            // Rounds only the top-left and bottom-left corners, by 2dp.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(DPIUtil.dip2px(2.0F),0,0, DPIUtil.dip2px(2.0F));
            hierarchy.setRoundingParams(roundingParams);

            TextView leftPrice = (TextView) holder.getView(R.id.left_price);
            FontsUtil.changeTextFont(leftPrice, 4097);
            ImageView typeImageView = (ImageView) holder.getView(R.id.type_img);
            TextView rightPrice = (TextView) holder.getView(R.id.right_price);
            FontsUtil.changeTextFont(rightPrice, 4098);
            // The strike-through marks the original price; the flags are set on every bind,
            // whether or not that price is shown.
            rightPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            View timeContent = holder.getView(R.id.time_content);
            if(nineImageEntity.promotionPriceType == 2 && !TextUtils.isEmpty(nineImageEntity.promotionPrice)) {
                leftPrice.setText(nineImageEntity.promotionPrice);
                typeImageView.setVisibility(View.VISIBLE);
                rightPrice.setVisibility(View.VISIBLE);
                rightPrice.setText(nineImageEntity.price);
                timeContent.setVisibility(View.VISIBLE);
                // The countdown binds only if the manager has a timer for this card id, and the
                // item view is tagged with that id first.
                CountDownController timer = CountDownManager.getInstance().getTimer(data.id);
                if(timer != null) {
                    holder.itemView.setTag(data.id);
                    timer.bindSeckill(holder, data.secKillEndTime, data.id);
                }
            } else {
                // The plain case hides the type icon, the original price and the countdown, which
                // a recycled holder may still show.
                leftPrice.setText(nineImageEntity.price);
                typeImageView.setVisibility(View.GONE);
                rightPrice.setVisibility(View.GONE);
                timeContent.setVisibility(View.GONE);
            }

            // A new listener on each bind captures this holder, image and state, so a click
            // reports the values of the latest bind.
            holder.itemView.setOnClickListener(new PromotionClickListener(this,holder, nineImageEntity, atmosphereState));
         }
        bindAuthorHeader(holder);
    }

}
