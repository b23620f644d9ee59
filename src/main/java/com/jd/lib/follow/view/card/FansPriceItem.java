/*
 * Fan-price recommendation floor. onBindViewHolder stores the floor entity and holder, shows the
 * title, subtitle and background, then rebuilds one square tile per product with fan price, list
 * price, rounded thumbnail and a type title that a shared countdown controller drives for type-1
 * items. Every tile and the floor root get click listeners that read this item's activity,
 * position and entity at click time and open the floor's jump. buildTrackKey turns the products
 * into one tracking key, used for the exposure recorded at the end of each bind and for click
 * events.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.CountDownController;
import com.jd.lib.follow.author.util.CountDownManager;
import com.jd.lib.follow.model.entity.FloorFansPriceEntity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.common.widget.custom.ExposureUtil;
import com.weltetia.common.widget.custom.contentutils.ContentCommonUtil;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 饭圈好价推荐楼层
 */
public final class FansPriceItem extends AListItem<FloorFansPriceEntity, ViewHolder> {

    /* 商品列表 */
    private LinearLayout itemsLayout;
    /* title */
    private TextView mainTitleView;
    private TextView subTitleView;
    private SimpleDraweeView bgImageView;
    private SimpleDraweeView lineIconView;
    /* 楼层绑定信息 */
    FloorFansPriceEntity entity = null;
    /**
     * Set to the bound holder on every bind, including when the data is null.
     */
    public ViewHolder boundHolder = null;
    private SimpleDraweeView fansDotView;

    final BaseActivity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context mContext) {
        ViewHolder vh = (ViewHolder) holder;
        entity = getData();
        boundHolder = vh;
        // With null data nothing is touched, so a reused holder keeps the previous floor's views,
        // and no exposure is recorded.
        if(entity != null){
            itemsLayout = (LinearLayout) vh.getView(R.id.fans_welfare_item_layout);
            mainTitleView = (TextView) vh.getView(R.id.main_title);
            subTitleView = (TextView) vh.getView(R.id.sub_title);
            lineIconView = (SimpleDraweeView) vh.getView(R.id.line_icon);
            fansDotView = (SimpleDraweeView) vh.getView(R.id.fans_dot);
            // The title is paired with its dot and the subtitle with its line icon; each pair is
            // shown or hidden together.
            if (!TextUtils.isEmpty(entity.title)){
                mainTitleView.setVisibility(View.VISIBLE);
                mainTitleView.setText(entity.title);
                fansDotView.setVisibility(View.VISIBLE);
            } else {
                mainTitleView.setVisibility(View.GONE);
                fansDotView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.subTitle)){
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(entity.subTitle);
                lineIconView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
                lineIconView.setVisibility(View.GONE);
            }
            bgImageView = (SimpleDraweeView) vh.getView(R.id.bg);
            JDImageUtils.displayImage(entity.backgroundImage,bgImageView);

            // Old tiles are cleared and the root listener is set only when there is at least one
            // product.
            if (entity != null && entity.items != null && entity.items.size() != 0) {
                itemsLayout.removeAllViews();
                int showSize = entity.items.size();
                // 计算每个商品宽度，一行三个
                int itemWidth = ( DPIUtil.getWidth(activity) - DPIUtil.dip2px(18)*2 - DPIUtil.dip2px(4)*2) / 3;
                for (int i = 0; i < showSize; i++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    FloorFansPriceEntity.Items eachItem = entity.items.get(i);
                    if (eachItem != null) {
                        // The column comes from the list index, so indexes 0, 3 and 6 get no left
                        // margin; a null item is skipped but still uses up its index.
                        if (i % 3 != 0) {
                            params.leftMargin = DPIUtil.dip2px(4);
                        }
                        // Inflated with no parent; size and margin come from params when the tile
                        // is added.
                        View itemView = ImageUtil.inflate(activity.getApplicationContext(), R.layout.layout_follow_fans_welfare_item, null);
                        /* 粉丝价和京东价 */
                        TextView fansPrice = (TextView) itemView.findViewById(R.id.fans_price);
                        TextView jdPrice = (TextView) itemView.findViewById(R.id.jd_price);
                        /* 设置粉丝价样式 */
                        if (!TextUtils.isEmpty(eachItem.sfPrice)) {
                            fansPrice.setVisibility(View.VISIBLE);
                            SpannableStringBuilder fansSpannableStringBuilder = new SpannableStringBuilder();
                            fansSpannableStringBuilder.append(ContentCommonUtil.standardizingRMBPrice(eachItem.sfPrice));
                            // The first character gets the smaller text appearance and the rest
                            // the larger one; for a 5-character string the spans are [0,1) and
                            // [1,5).
                            fansSpannableStringBuilder.setSpan(new TextAppearanceSpan(activity, R.style.text_11_111111), 0, 1,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            fansSpannableStringBuilder.setSpan(new TextAppearanceSpan(activity, R.style.text_16_111111), 1,
                                    fansSpannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            fansPrice.setText(fansSpannableStringBuilder);
                            FontsUtil.changeTextFont(fansPrice,4099);
                        }

                        /* 设置京东价样式 */
                        if (!TextUtils.isEmpty(eachItem.pPrice)) {
                            jdPrice.setVisibility(View.VISIBLE);
                            SpannableStringBuilder jdSpannableStringBuilder = new SpannableStringBuilder();
                            jdSpannableStringBuilder.append(ContentCommonUtil.standardizingRMBPrice(eachItem.pPrice));
                            jdPrice.setText(jdSpannableStringBuilder);
                            FontsUtil.changeTextFont(jdPrice,4098);
                        }
                        /* 设置商品缩略图 */
                        SimpleDraweeView skuImage = (SimpleDraweeView) itemView.findViewById(R.id.fans_item_image);
                        RoundingParams rp = RoundingParams.fromCornersRadii(DPIUtil.dip2px(2), DPIUtil.dip2px(2), DPIUtil.dip2px(2), DPIUtil.dip2px(2));
                        JDDisplayImageOptions options = new JDDisplayImageOptions();
                        options.showImageForEmptyUri(R.mipmap.follow_transparent_placeholder);
                        options.showImageOnFail(R.mipmap.follow_transparent_placeholder);
                        options.showImageOnLoading(R.mipmap.follow_transparent_placeholder);
                        JDImageUtils.displayImage(eachItem.skuImg, skuImage,options,false, null, null);
                        if (null != skuImage.getHierarchy()) {
                            skuImage.getHierarchy().setRoundingParams(rp);
                        }

                        //粉丝价
                        TextView typeTitle = (TextView) itemView.findViewById(R.id.fans_type_title);
                        // Type 1 hands the title to the fansPrice countdown controller along with
                        // the timing and stock fields; the holder's root is tagged with this tile,
                        // so with several type-1 tiles the tag ends on the last. If no controller
                        // is registered, the title is shown without its text being set here.
                        if (eachItem.type == 1) {
                            typeTitle.setVisibility(View.VISIBLE);
                            CountDownController countDownController = CountDownManager.getInstance().getTimer("fansPrice");
                            if (countDownController != null) {
                                vh.itemView.setTag(itemView);
                                countDownController.bindFansPrice(vh,eachItem.title, eachItem.timeBegin, eachItem.timeEnd, eachItem.isLeftStock
                                        ,"fansPrice", typeTitle);
                            }
                        } else {
                            if (!TextUtils.isEmpty(eachItem.title)) {
                                typeTitle.setVisibility(View.VISIBLE);
                                typeTitle.setText(eachItem.title);
                            } else {
                                typeTitle.setVisibility(View.GONE);
                            }
                        }
                        // Each tile gets its own listener, yet every one opens the floor's jump
                        // rather than a per-product one.
                        itemView.setOnClickListener(new FansItemClickListener(this));
                        itemsLayout.addView(itemView, params);
                    }
                }

                vh.itemView.setOnClickListener(new FansRootClickListener(this));
            }
            // Recorded on every bind with non-null data, even with no products, in which case the
            // key is empty.
            ExposureUtil.getInstance().add("DiscoverFollow_FanPriceExpo",buildTrackKey(entity));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    public FansPriceItem(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Requires a non-null entity. Each non-null item is combined with zuheWithFu and the results
     * are joined by underscores; index counts only non-null items, so items [A, null, B] give
     * keyA_keyB with no stray underscore. A null items list gives an empty string.
     */
    public static String buildTrackKey(FloorFansPriceEntity entity){
        int index=0;
        String trackKey = "";
        if (entity.items == null) {
            return trackKey;
        }
        for(FloorFansPriceEntity.Items item:entity.items) {
            if (item != null) {
                if (index > 0) {
                    trackKey += "_" + CustomMtaUtil.zuheWithFu("$", item.groupId, item.stageId, item.skuId);
                }else{
                    trackKey += CustomMtaUtil.zuheWithFu("$", item.groupId, item.stageId, item.skuId);
                }
                index++;
            }
        }
        return trackKey;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_follow_fans_welfare;
    }
}
