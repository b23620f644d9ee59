/*
 * Binds an author entity into a vertical list card and sends taps on the avatar, name or info text
 * to the author's page, with a click report. The bind step stores the entity and view references
 * in fields. onClick and FollowStateObserver read those fields later, so both rely on a prior
 * bind. When the activity's last fragment is a MatchFragment, its presenter supplies the follow
 * count and follow state in place of the entity's own values.
 */
package com.jd.lib.follow.view.author.card;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.model.entity.match.AuthorInfoEntity;
import com.jd.lib.follow.model.entity.match.MatchBaseEntity;
import com.jd.lib.follow.view.activity.MatchDetailActivity;
import com.jd.lib.follow.view.fragment.MatchFragment;
import com.jd.lib.follow.view.widget.MatchFollowButton;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.List;

public final class AuthorVerticalItem extends AListItem<MatchBaseEntity, ViewHolder> implements View.OnClickListener {
    /**
     * Package-visible so FollowStateObserver can reach the activity for reporting.
     */
    BaseActivity activity;

    private SimpleDraweeView authorAvatar; // 头像
    private TextView authorNameView; // 作者名
    private TextView authorInfoView; // 作者其他信息
    private MatchFollowButton followButton;

    /**
     * Package-visible and replaced on every bind; FollowStateObserver writes hasfollowed back into
     * whichever entity is current.
     */
    AuthorInfoEntity authorInfo; //用于上报点击关注事件参数信息
    private JumpEntity authorPageJump; //作者主页 跳转实体

    public AuthorVerticalItem(BaseActivity preActivity) {
        this.activity = preActivity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder iCommonViewHolder, Context context) {
        ViewHolder holder = (ViewHolder) iCommonViewHolder;
        // Any other entity type leaves the views and fields untouched, so they keep values from an
        // earlier bind.
        if (data != null && data instanceof AuthorInfoEntity) {
            authorInfo = (AuthorInfoEntity) data;

            authorAvatar = (SimpleDraweeView) holder.getView(R.id.iv_vertical_author);
            authorNameView = (TextView) holder.getView(R.id.tv_vertical_author_name);
            authorInfoView = (TextView) holder.getView(R.id.tv_vertical_author_info);
            followButton = (MatchFollowButton) holder.getView(R.id.btn_vertical_follow);
            authorPageJump = authorInfo.authorPageJump;

            authorAvatar.setOnClickListener(this);
            authorNameView.setOnClickListener(this);
            authorInfoView.setOnClickListener(this);

            // The image URL is plain string concatenation of host and picture path.
            AuthorViewHelper.displayAuthorImage(authorInfo.imghost + authorInfo.authorPic, authorAvatar, 1);
            authorNameView.setText(authorInfo.authorName);

            //作者：几人关注 + 几篇发布
            String followNum = (TextUtils.isEmpty(resolveFollowNum(authorInfo.followNumStr)) ? "" : resolveFollowNum(authorInfo.followNumStr) + activity.getString(R.string.how_many_people_follow_text) + " ");
            // A missing article text becomes an empty string rather than "null" in the joined info
            // line.
            String authorArticleNum = (TextUtils.isEmpty(authorInfo.authorArticleNumStr) ? "" : authorInfo.authorArticleNumStr);
            // With a follow count "12" and article text "3篇", the line reads "12", the follow
            // label, a space, then "3篇"; an empty count drops the label and the space too.
            String infoText = followNum + authorArticleNum;
            authorInfoView.setText(infoText);

            followButton.setNotFollowedImageUrl(this.authorInfo.imghost + this.authorInfo.authInfoUnfollowButtonImg);
            followButton.setFollowedImageUrl(this.authorInfo.imghost + this.authorInfo.authInfoFollowButtonImg);
            // A presenter-held follow state wins over the entity's hasfollowed whenever a
            // MatchFragment is found.
            followButton.setFollow(activity, findMatchFragment() != null ? findMatchFragment().getPresenter().getFollowState() : this.authorInfo.hasfollowed, this.authorInfo.authorId);
            // A new observer is attached on each bind, tied to this item's current authorInfo.
            followButton.customFollowUtil.setOnFollowStateChangeObservable(new FollowStateObserver(this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_author_vertical;
    }

    /**
     * Whenever a MatchFragment is found, the presenter's count is returned even if it is empty;
     * the default is used only when no such fragment exists.
     */
    private String resolveFollowNum(String defaultNum) {
        if (findMatchFragment() != null) {
            return findMatchFragment().getPresenter().getFollowNum();
        }
        return defaultNum;
    }

    /*拿到在匹配流中的对应的fragment*/
    private MatchFragment findMatchFragment() {
        // Only the last fragment in the manager's list is checked, so a different fragment on top
        // yields null.
        List<Fragment> frag = activity.getSupportFragmentManager().getFragments();
        if (frag != null && frag.size() > 0) {
            //取Activity下最后一个Fragment
            Fragment fragment = frag.get(frag.size() - 1);
            if (fragment != null && fragment instanceof MatchFragment) {
                return (MatchFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_vertical_author || id == R.id.tv_vertical_author_name || id == R.id.tv_vertical_author_info) {
            //跳转作者主页，4参数枚举
            JumpUtil.execJump(activity, authorPageJump, 4);
            // The channel is read by casting the activity to MatchDetailActivity, so this item
            // expects to be shown inside that activity.
            JDMtaUtils.onClickWithPageId(activity, "DiscoverOutfit_ProductTalentInfo",
                    activity.getClass().getName(), authorInfo.baseEventParam + "_" + ((MatchDetailActivity) activity).getChannel(), "DiscoverOutfit");
        }
    }

}
