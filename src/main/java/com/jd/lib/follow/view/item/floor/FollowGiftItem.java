/*
 * A static list floor whose layout carries all its content. The item supplies only its layout id
 * and a plain ViewHolder, keeps no field, and its bind does nothing, so every instance shows the
 * same.
 */
package com.jd.lib.follow.view.item.floor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.DiscoveryBaseEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;

/**
 * 关注有礼楼层 (floorType 1543), shown at the head of the list to a logged-out user. Its entity
 * carries nothing else, so the floor only tells that following authors after login brings gifts.
 */
public final class FollowGiftItem extends AListItem<DiscoveryBaseEntity, ViewHolder> {

    /**
     * The activity is taken to match the callers; the floor has no action that needs it.
     */
    public FollowGiftItem(BaseActivity activity) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        // No child views are read on bind, so the plain ViewHolder is enough.
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        // Every instance inflates this same layout.
        return R.layout.follow_floor_gift;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        // The texts are fixed in the layout.
    }
}
