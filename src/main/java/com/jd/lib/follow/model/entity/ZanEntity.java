/*
 * Like-action data paired with the two view widgets that show it, so an instance keeps references
 * to those views for as long as the instance is held.
 */
package com.jd.lib.follow.model.entity;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ZanEntity {

    public int cancelZan;

    public String id;
    public int type;

    public SimpleDraweeView iv_like;
    public TextView tv_like_num;
}
