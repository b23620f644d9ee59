/*
 * Handles clicks on the top atmosphere image: it records a click event with the page parameters,
 * then opens the jump target of the entity captured at bind time.
 */
package com.jd.lib.follow.author.util;

import android.content.Context;
import android.view.View;

import com.jd.lib.follow.model.entity.AtmosphereImgEntity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

/**
 * 气泛点击监听事件
 *
 */
final class AtmosphereClickListener implements View.OnClickListener {
    final Context context;
    final String pageParam;
    final AtmosphereImgEntity entity;

    AtmosphereClickListener(Context context, String pageParam, AtmosphereImgEntity entity) {
        this.context = context;
        this.pageParam = pageParam;
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        final Context context = this.context;
        JDMtaUtils.onClickWithPageId(context, "DiscoverFollow_Atmosphere", "关注页", pageParam, "DiscoverFollow");
        // The entity is the one passed when this listener was created; each bind sets a new
        // listener, so a reused row jumps to the target it was bound to last.
        JumpUtil.execJump(context, entity.jump, 4);
    }
}
