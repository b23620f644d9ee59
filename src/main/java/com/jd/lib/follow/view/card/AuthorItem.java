/*
 * List row for one author. onBindViewHolder looks up the row's views and copies ids and counts
 * from the FollowAuthorInfoEntity into fields. It then fills the avatar and texts and wires the
 * follow button and row click. AuthorFollowObserver and AuthorClickListener read those
 * package-private fields, so they see the values from the latest bind. The observer also rewrites
 * followCount, followState and the follower text after each follow change.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.widget.custom.FXUnifyFollowBtn;

/**
 * 发现关注——作者Item
 */
public final class AuthorItem extends AListItem<FollowAuthorInfoEntity, ViewHolder> {
    BaseActivity activity;
    /**
     * Initial follow state handed to the follow button at bind. The observer later overwrites it
     * with 0 or 1.
     */
    int followState;
    String authorId;
    String testId;
    /**
     * Chooses which jump and which event names the listeners use.
     */
    boolean inMyFollow;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    TextView followCountView;
    private int releaseCount;
    private TextView releaseCountView;
    private TextView abstractView;
    private FXUnifyFollowBtn followButton;
    /**
     * Raw follower count from data.followedCount. Binding displays the preformatted followNumStr,
     * but after a follow change the observer shows "粉丝数" plus this adjusted number instead.
     */
    int followCount;

    public AuthorItem(BaseActivity activity, int followState, boolean inMyFollow) {
        this.activity = activity;
        this.followState = followState;
        this.inMyFollow = inMyFollow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.discovery_follow_author_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        ViewHolder viewHolder = (ViewHolder) holder;
        avatarView = viewHolder.getView(R.id.iv_author_img);
        nameView = viewHolder.getView(R.id.tv_author_name);
        followCountView = viewHolder.getView(R.id.tv_follow_count);
        releaseCountView = viewHolder.getView(R.id.tv_release_count);
        abstractView = viewHolder.getView(R.id.tv_author_abstract);
        followButton = viewHolder.getView(R.id.btn_follow);

        authorId = data.authorId;
        testId = data.testID;

        AuthorViewHelper.displayAuthorImage(data.authorPic, avatarView, 1);

        nameView.setText(data.authorName);

        followCount = data.followedCount;
        // An empty formatted count string clears followCountView.
        if (!TextUtils.isEmpty(data.followNumStr)) {
            followCountView.setText(("粉丝数" + data.followNumStr));
        } else {
            followCountView.setText("");
        }

        releaseCount = data.releaseCount;
        releaseCountView.setText(("发布" + AuthorViewHelper.formatCount(String.valueOf(releaseCount)) + "篇"));

        //最近一篇文章的时间&标题
        if(TextUtils.isEmpty(data.title)){
            abstractView.setText("");
        }else{
            abstractView.setText(data.timeText + "更新  " + "《" + data.title + "》");
        }

        // A new observer and a new click listener are created on every bind, each holding this
        // item.
        followButton.setFollow(activity, followState, data.authorId);
        followButton.customFollowUtil.setOnFollowStateChangeObservable(new AuthorFollowObserver(this));

        viewHolder.itemView.setOnClickListener(new AuthorClickListener(this));
    }
}
