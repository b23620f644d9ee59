/*
 * Binds the related-products floor and holds two static helpers it shares with RelatedArticleItem:
 * imageUrl for host-relative image paths and bindFloorTitle for the common floor title.
 * onBindViewHolder draws the title, clears the product row and inflates one view per non-null
 * product, tagging each with its skuId. onClick opens the product detail page with that id.
 */
package com.jd.lib.follow.view.card.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.model.entity.match.AnchorTagSkuEntity;
import com.jd.lib.follow.model.entity.match.FloorRelatedSkuEntity;
import com.jd.lib.follow.model.entity.match.FloorTitleEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CusTextUtils;

/**
 * Related products floor (猜你喜欢): the floor title, then a horizontal row of products. A product
 * tap opens its detail page.
 */
public final class RelatedSkuItem extends AListItem<FloorRelatedSkuEntity, ViewHolder> implements View.OnClickListener {
    final BaseActivity activity;

    public RelatedSkuItem(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Context context) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (data == null) {
            return;
        }
        bindFloorTitle(holder, AuthorViewHelper.buildFloorTitle(data.relatedSkusStyle, activity.getString(R.string.match_related_sku_title)));
        LinearLayout products = (LinearLayout) holder.getView(R.id.ll_related_sku_products);
        // Cleared before the null check, so a product list that became null leaves an empty row
        // rather than the previous products.
        products.removeAllViews();
        if (data.relatedSkus == null) {
            return;
        }
        for (AnchorTagSkuEntity sku : data.relatedSkus) {
            if (sku == null) {
                continue;
            }
            View item = LayoutInflater.from(activity).inflate(R.layout.match_item_related_sku_product, products, false);
            JDImageUtils.displayImage(imageUrl(data.imghost, sku.img), (SimpleDraweeView) item.findViewById(R.id.iv_related_sku_image));
            ((TextView) item.findViewById(R.id.tv_related_sku_title)).setText(sku.title);
            // An empty price gives an empty string rather than a lone "¥"; price "59.9" shows
            // "¥59.9".
            CusTextUtils.showOrEmptyGone((TextView) item.findViewById(R.id.tv_related_sku_price), TextUtils.isEmpty(sku.price) ? "" : "¥" + sku.price);
            // onClick casts this tag to String.
            item.setTag(sku.skuId);
            item.setOnClickListener(this);
            products.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        DeeplinkProductDetailHelper.startProductDetail(activity, (String) v.getTag(), null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.match_item_related_sku;
    }

    /**
     * Image paths are relative to imghost when the entity has one.
     */
    static String imageUrl(String host, String path) {
        // Plain concatenation with no separator added: host "img/" and path "a.jpg" give
        // "img/a.jpg". A null or empty host returns path unchanged.
        return TextUtils.isEmpty(host) ? path : host + path;
    }

    /**
     * Binds the shared match_floor_title part: the title in a left-to-right gradient of its two
     * colours, and each side icon only when it has a URL.
     */
    static void bindFloorTitle(ViewHolder holder, FloorTitleEntity title) {
        TextView titleView = (TextView) holder.getView(R.id.tv_floor_title);
        // A null title becomes "", so setText and measureText always receive a string.
        String text = title.title == null ? "" : title.title;
        titleView.setText(text);
        // The gradient runs from x 0 to the measured text width, so the whole title spans both
        // colours, and CLAMP repeats the end colour past that width. Both colours go through
        // parseColor's fallback.
        titleView.getPaint().setShader(new LinearGradient(0, 0, titleView.getPaint().measureText(text), 0,
                parseColor(title.titleBeginColor), parseColor(title.titleEndColor), Shader.TileMode.CLAMP));
        // Changing the paint's shader does not redraw the view by itself, so the view is
        // invalidated.
        titleView.invalidate();
        bindIcon((SimpleDraweeView) holder.getView(R.id.iv_floor_title_left), title.leftIconUrl);
        bindIcon((SimpleDraweeView) holder.getView(R.id.iv_floor_title_right), title.rightIconUrl);
    }

    private static void bindIcon(SimpleDraweeView icon, String url) {
        // An icon without a URL is hidden, so a recycled title does not show the previous floor's
        // icon.
        icon.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            JDImageUtils.displayImage(url, icon);
        }
    }

    // A colour the server sends in a form Color cannot read falls back to the default begin colour.
    private static int parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown form and a
        // RuntimeException for null, so catching RuntimeException covers both.
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return 0xFFFF6E00;
        }
    }
}
