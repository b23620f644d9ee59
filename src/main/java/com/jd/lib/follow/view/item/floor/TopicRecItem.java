/*
 * Builds the recommended-topic floor by hand. Every bind empties the container, then inflates one
 * row for each non-null entry of data.topicRecs, with image, name, optional page views and a
 * TopicRecClickListener. Each shown topic that has an id is added to
 * AuthorViewHelper.recomTopicIds.
 */
package com.jd.lib.follow.view.item.floor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.model.entity.TopicFloorEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;

/**
 * 推荐话题楼层: one row per entry of data.topicRecs with image, name and page views; a tap jumps to
 * the topic. Shown ids go into AuthorViewHelper.recomTopicIds (DiscoverFollow_RecomTopicExpo).
 */
public final class TopicRecItem extends AListItem<FollowAuthorInfoEntity, ViewHolder> {
    /**
     * Package-visible for the jumps and reports made by TopicRecClickListener.
     */
    final BaseActivity activity;

    public TopicRecItem(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_floor_topic_rec;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        LinearLayout listLayout = ((ViewHolder) holder).getView(R.id.ll_topic_rec_list);
        // Rows are rebuilt on every bind because the holder may have shown another floor.
        listLayout.removeAllViews();
        // With no data or no list the container stays empty, since it was cleared above.
        if (data == null || data.topicRecs == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (int i = 0; i < data.topicRecs.size(); i++) {
            TopicFloorEntity topic = data.topicRecs.get(i);
            // A null entry is skipped but still uses up its index, so later rows report their
            // place in the full list: with entry 1 null, the second row shown reports 3.
            if (topic == null) {
                continue;
            }
            // Inflating against the container with attach false gives the row its layout params;
            // addView below attaches it.
            View row = inflater.inflate(R.layout.follow_floor_topic_rec_item, listLayout, false);
            SimpleDraweeView imageView = row.findViewById(R.id.iv_topic_rec_img);
            TextView nameView = row.findViewById(R.id.tv_topic_rec_name);
            TextView pvView = row.findViewById(R.id.tv_topic_rec_pv);
            JDImageUtils.displayImage(topic.imgUrl, imageView);
            // The name and the page views go through format strings, so the text around them comes
            // from resources.
            nameView.setText(row.getResources().getString(R.string.follow_floor_topic_rec_name, topic.name));
            // A null or empty page-view string hides the line.
            if (TextUtils.isEmpty(topic.pageViewStr)) {
                pvView.setVisibility(View.GONE);
            } else {
                pvView.setVisibility(View.VISIBLE);
                pvView.setText(row.getResources().getString(R.string.follow_floor_topic_rec_pv, topic.pageViewStr));
            }
            row.setOnClickListener(new TopicRecClickListener(this, topic, i));
            listLayout.addView(row);
            // A topic without an id is shown but not recorded.
            if (!TextUtils.isEmpty(topic.id)) {
                AuthorViewHelper.recomTopicIds.add(topic.id);
            }
        }
    }
}
