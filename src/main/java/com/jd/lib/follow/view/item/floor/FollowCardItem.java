/*
 * A static list floor: it supplies only its layout id and a plain ViewHolder. Binding changes
 * nothing, so every instance looks the same.
 */
package com.jd.lib.follow.view.item.floor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.DiscoveryBaseEntity;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;

/**
 * Head floor for a logged-in user who follows nobody: says that followed authors' posts will show
 * here. Its entity carries nothing else.
 */
public final class FollowCardItem extends AListItem<DiscoveryBaseEntity, ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        // No child view is looked up, so the plain ViewHolder is enough.
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_floor_card;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        // The texts are fixed in the layout.
    }
}
