/*
 * A static list floor: the layout holds the text, and the item gives only its layout id and a
 * plain ViewHolder. Binding leaves the views as inflated.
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
 * Floor inserted beside the gift or card floor: introduces the recommended content below it. Its
 * entity carries nothing else.
 */
public final class FollowTopicItem extends AListItem<DiscoveryBaseEntity, ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        // No views are looked up, so the plain ViewHolder is enough.
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_floor_topic;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        // The texts are fixed in the layout.
    }
}
