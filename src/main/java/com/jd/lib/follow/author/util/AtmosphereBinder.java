/*
 * Binds the optional decorative image of a feed card into one of two slots of a list row, top or
 * upper-right, and reports which slot it used. The top slot gets placeholder images, rounded top
 * corners and a click listener that logs and jumps. The upper-right slot is loaded plainly and
 * gets no listener. When the entity is missing or has neither URL, both slots are hidden.
 */
package com.jd.lib.follow.author.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.AtmosphereImgEntity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 气泛
 *
 */
public final class AtmosphereBinder {

    /**
     * 设置气泛
     *
     * @param context context
     * @param holder  holder
     * @param entity  entity
     * @return 气泛显示类型
     */
    public static int bind(Context context, ViewHolder holder, AtmosphereImgEntity entity, String pageParams) {
        // Result codes: 0 for nothing shown (null holder, no entity, no URLs, or an exception
        // before a slot was chosen), 1 for the top slot, 2 for the upper-right slot.
        int bindResult = 0;
        if (holder == null) {
            return bindResult;
        }
        try {
            // Both slots are hidden explicitly because a reused row may still show the previous
            // entity's image.
            if (entity == null || (TextUtils.isEmpty(entity.top) && TextUtils.isEmpty(entity.upperRight))) {
                holder.getView(R.id.sv_top_atmosphere).setVisibility(View.GONE);
                holder.getView(R.id.sv_right_atmosphere).setVisibility(View.GONE);
                return bindResult;
            }
            JDDisplayImageOptions options = new JDDisplayImageOptions();
            options.showImageForEmptyUri(R.mipmap.follow_atmosphere_placeholder);
            options.showImageOnFail(R.mipmap.follow_atmosphere_placeholder);
            options.showImageOnLoading(R.mipmap.follow_atmosphere_placeholder);
            // The top URL wins when both are set, and the right slot is then hidden.
            if (!TextUtils.isEmpty(entity.top)) {
                SimpleDraweeView sdvTopAtmoSphere = (SimpleDraweeView) holder.getView(R.id.sv_top_atmosphere);
                JDImageUtils.displayImage(entity.top, sdvTopAtmoSphere, options);
                sdvTopAtmoSphere.setVisibility(View.VISIBLE);
                holder.getView(R.id.sv_right_atmosphere).setVisibility(View.GONE);
                int radius = DPIUtil.dip2px(6);
                // Radii are given as top-left, top-right, bottom-right, bottom-left, so only the
                // two top corners are rounded, by 6dp converted to pixels.
                RoundingParams params = RoundingParams.fromCornersRadii(radius, radius, 0, 0);
                if (sdvTopAtmoSphere.getHierarchy() != null) {
                    sdvTopAtmoSphere.getHierarchy().setRoundingParams(params);
                }
                sdvTopAtmoSphere.setOnClickListener(new AtmosphereClickListener(context, pageParams, entity));
                bindResult = 1;
            } else {
                holder.getView(R.id.sv_top_atmosphere).setVisibility(View.GONE);
                SimpleDraweeView sdvRightAtmoSphere = (SimpleDraweeView) holder.getView(R.id.sv_right_atmosphere);
                JDImageUtils.displayImage(entity.upperRight, sdvRightAtmoSphere, null, false);
                sdvRightAtmoSphere.setVisibility(View.VISIBLE);
                bindResult = 2;
            }
        } catch (Exception ignored) {

        }
        // If a view lookup or cast throws, the value set so far is returned, and views changed
        // before the throw stay changed.
        return bindResult;
    }

}
