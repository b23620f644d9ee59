/*
 * Binds the recommended-author floor. From the activity flags in AuthorRec it shows or hides the
 * shimmer line and the bean view, then fills a horizontal list with an AuthorRecAdapter built
 * around this item. The per-author click and follow callbacks hold this item and read its activity
 * and position at tap time.
 */
package com.jd.lib.follow.view.item.floor;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.AuthorRec;
import com.jd.lib.follow.view.widget.FollowShimmerView;
import com.jd.lib.follow.view.widget.JingDouActiveRecyclerView;
import com.jd.lib.follow.view.widget.JingDouView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;

/**
 * 推荐作者楼层: a horizontal row of recommended authors, each with a follow button. While the
 * follow activity runs (activityActive) the floor shows restNeedFollowingStr, with the shimmer and
 * the bouncing bean when showCartoon is set.
 */
public final class AuthorRecItem extends AListItem<AuthorRec, ViewHolder> {
    /**
     * Package-visible so the author click and follow callbacks can jump and report through it.
     */
    final BaseActivity activity;

    public AuthorRecItem(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_floor_author_rec;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        ViewHolder vh = (ViewHolder) holder;
        FollowShimmerView restView = vh.getView(R.id.tv_rec_rest);
        FrameLayout jingDouHolder = vh.getView(R.id.fl_rec_jingdou);
        JingDouActiveRecyclerView authorList = vh.getView(R.id.rv_rec_authors);
        // Both activityActive and a non-empty restNeedFollowingStr are required; an empty string
        // hides the line even while the activity runs.
        if (data.activityActive && !TextUtils.isEmpty(data.restNeedFollowingStr)) {
            // setShimmerText makes the view visible.
            restView.setShimmerText(data.restNeedFollowingStr, data.showCartoon);
        } else {
            restView.setVisibility(View.GONE);
        }
        // The bean bounces for as long as it is attached, so it is added only when shown.
        jingDouHolder.removeAllViews();
        // The removal above drops any bean from an earlier bind, so a rebound holder never stacks
        // two; with showCartoon off the holder stays empty.
        if (data.activityActive && data.showCartoon) {
            JingDouView jingDouView = new JingDouView(holder.itemView.getContext());
            jingDouView.setImageResource(R.mipmap.follow_floor_jingdou);
            jingDouHolder.addView(jingDouView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // The layout manager stays with the recycled holder, so it is set only on the first bind.
        if (authorList.getLayoutManager() == null) {
            authorList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        // A new adapter on every bind replaces whatever list the holder showed before, so rows
        // never carry over from another entity.
        authorList.setAdapter(new AuthorRecAdapter(this));
    }
}
