/*
 * Caches the views of an author card and fills them from a FollowAuthorInfoEntity: one large index
 * image, up to two small product images with shades, and a product count shown only together with
 * the second small image. On every path, bind sets the visibility of both small images, both
 * shades and the count. A reused card therefore never keeps small images from a previous entity.
 */
package com.jd.lib.follow.author.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.utils.DPIUtil;

public final class FollowAuthorHolder {

    private final JDDisplayImageOptions displayOptions;

    private final SimpleDraweeView bigImage;
    private final SimpleDraweeView smallImageTop;
    private final SimpleDraweeView smallImageBottom;
    private final View shadeTop;
    private final View shadeBottom;

    private final TextView productNum;

    /**
     * One 2dp radius on all four corners, applied to the hierarchy of every image shown.
     */
    private final RoundingParams roundingParams;

    public FollowAuthorHolder(View contentView) {
        bigImage = contentView.findViewById(R.id.big_img);
        smallImageTop = contentView.findViewById(R.id.small_img_top);
        smallImageBottom = contentView.findViewById(R.id.small_img_bottom);
        shadeTop = contentView.findViewById(R.id.shade_small_top);
        shadeBottom = contentView.findViewById(R.id.shade_small_bottom);
        productNum = contentView.findViewById(R.id.product_num);
        int radius = DPIUtil.dip2px(2);
        roundingParams = RoundingParams.fromCornersRadii(radius, radius, radius, radius);

        displayOptions = new JDDisplayImageOptions();
        // The big image gets this rounded displayer in addition to the hierarchy rounding set in
        // bind; the small images use only the hierarchy rounding.
        displayOptions.displayer(new JDRoundedBitmapDisplayer(radius));
    }

    /**
     * entity must be non-null, since its fields are read directly.
     */
    public final void bind(FollowAuthorInfoEntity entity) {
        JDImageUtils.displayImage(entity.indexImage, bigImage, displayOptions);
        bigImage.getHierarchy().setRoundingParams(roundingParams);
        // 小图数量至少1张
        if (entity.skuImages != null && entity.skuImages.size() > 0 && !TextUtils.isEmpty(entity.skuImages.get(0))) {
            smallImageTop.setVisibility(View.VISIBLE);
            shadeTop.setVisibility(View.VISIBLE);
            JDImageUtils.displayImage(entity.skuImages.get(0), smallImageTop);
            smallImageTop.getHierarchy().setRoundingParams(roundingParams);
            // 至少2张小图，显示商品数量
            if (entity.skuImages.size() > 1 && !TextUtils.isEmpty(entity.skuImages.get(1))) {
                smallImageBottom.setVisibility(View.VISIBLE);
                shadeBottom.setVisibility(View.VISIBLE);
                JDImageUtils.displayImage(entity.skuImages.get(1), smallImageBottom);
                smallImageBottom.getHierarchy().setRoundingParams(roundingParams);

                productNum.setText(entity.skuNumStr);
                // INVISIBLE rather than GONE keeps the view's space reserved, so the card layout
                // does not shift between items with and without a count.
                productNum.setVisibility(TextUtils.isEmpty(entity.skuNumStr) ? View.INVISIBLE : View.VISIBLE);
            } else {
                productNum.setVisibility(View.INVISIBLE);
                smallImageBottom.setVisibility(View.INVISIBLE);
                shadeBottom.setVisibility(View.INVISIBLE);
            }
        } else {
            productNum.setVisibility(View.INVISIBLE);
            smallImageTop.setVisibility(View.INVISIBLE);
            shadeTop.setVisibility(View.INVISIBLE);
            smallImageBottom.setVisibility(View.INVISIBLE);
            shadeBottom.setVisibility(View.INVISIBLE);
        }
    }
}
