/*
 * Binds one article or video card in the follow feed and turns taps on it into jumps, like
 * requests and analytics events. bindEntity runs on every bind: it looks up the holder's views,
 * picks either a slogan header or a bottom bar with view, like and comment counts, fills the
 * title, cover and video badge, and registers this object as the click listener for five areas.
 * onClick branches on the tapped view id and reads the card data and the views stored by the last
 * bind, so a click only works after bindEntity has run. The like snapshot in zanEntity is rebuilt
 * on each bind of a card without a slogan, and it is created on the first like tap otherwise.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.model.entity.ZanEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.common.widget.custom.FXUnifyFollowBtn;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;

/**
 * @description 图文、视频 卡片
 */
public final class ArticleItem extends AbstractAuthorItem implements View.OnClickListener {

    BaseActivity activity;
    private TextView titleView;
    private SimpleDraweeView coverImage;
    private ImageView videoFlagIcon;

    private LinearLayout authorLayout;
    private RelativeLayout contentLayout;
    private FXUnifyFollowBtn followButton;
    private TextView headerText;
    private TextView pvText;
    private LinearLayout commentLayout;
    private TextView commentNumText;
    private SimpleDraweeView likeIcon;
    private TextView likeNumText;
    private LinearLayout bottomLayout;
    private LinearLayout likeLayout;
    int followState = 0;

    /**
     * Index of the card's section, used as the prefix of slogan-card event parameters; section 2
     * gives "2_" followed by the jump URL.
     */
    private int sectionIndex;

    /**
     * Like snapshot built from data and this holder's like views; null until a bind without a
     * slogan or the first like tap.
     */
    ZanEntity zanEntity;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        // The cast relies on the holder coming from onCreateViewHolder, which always builds a
        // listui ViewHolder.
        bindEntity((ViewHolder) holder, context);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public ArticleItem(BaseActivity mActivity, int sectionIndex) {
        this.activity = mActivity;
        this.sectionIndex = sectionIndex;
    }


    public final int getLayoutId() {
        return R.layout.fx_item_article;
    }

    @Override
    public final void bindEntity(ViewHolder vh, Context context) {
        super.bindEntity(vh, context);
        reportDefault();
        // A card counts as a slogan card when cardSlogan is non-null and non-empty; its id is
        // added on every bind.
        if (hasCardSlogan()) {
            AuthorViewHelper.sloganCardIds.add(data.id);
        }
        // Views are looked up again on each bind because the holder may be a recycled one; onClick
        // uses whichever views were stored last.
        titleView = vh.getView(R.id.title);
        coverImage = vh.getView(R.id.image);
        videoFlagIcon = vh.getView(R.id.videoflag);

        authorLayout = vh.getView(R.id.layout_author);
        contentLayout = vh.getView(R.id.layout_content);
        followButton = vh.getView(R.id.btn_follow);
        headerText = vh.getView(R.id.tv_operate_header);
        pvText = vh.getView(R.id.tv_pv);
        commentLayout = vh.getView(R.id.layout_comment);
        commentNumText = vh.getView(R.id.tv_comment_num);
        likeIcon = vh.getView(R.id.iv_like_icon);
        likeNumText = vh.getView(R.id.tv_like_num);
        bottomLayout = vh.getView(R.id.layout_article_bottom);
        likeLayout = vh.getView(R.id.layout_like);

        AuthorViewHelper.bindAuthorTag(vh, data.authorRole, data.authorGoodShop);

        // Without a slogan the header is hidden and the stats bar shown, and with one the reverse;
        // both branches set visibility so a recycled holder never keeps the other layout.
        if (!hasCardSlogan()) {
            headerText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);

            pvText.setText(data.pageViewStr);
            AuthorViewHelper.bindLikeView(likeLayout, likeIcon, likeNumText, data);
            AuthorViewHelper.bindCommentView(commentLayout, commentNumText, data);

            // Rebuilt on each bind so the snapshot points at this holder's like views and at the
            // current hasLiked value.
            initZanEntity();
        } else {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(data.cardSlogan);

            bottomLayout.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing or empty title falls back to
        // the summary.
        titleView.setText(TextUtils.isEmpty(data.title) ? data.summary : data.title);
        AuthorViewHelper.updateReadColor(data.id, titleView);

        JDImageUtils.displayImage(data.indexImage, coverImage);
        // Only videoFlag 1 shows the badge; 0 or any other value hides it, which also clears a
        // badge left on a recycled holder.
        if (data.videoFlag == 1) {
            videoFlagIcon.setVisibility(View.VISIBLE);
        } else {
            videoFlagIcon.setVisibility(View.GONE);
        }

        // All five areas share this listener, and onClick tells them apart by view id.
        authorLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        // The follow button appears only for isRec 1 cards, and a new ArticleFollowObserver is
        // attached on each such bind.
        if (data.isRec == 1) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setFollow(this.activity, this.followState, this.data.authorId);
            followButton.customFollowUtil.setOnFollowStateChangeObservable(new ArticleFollowObserver(this));
        } else {
            followButton.setVisibility(View.GONE);
        }

        FontsUtil.changeTextFont(pvText, 4098);
        FontsUtil.changeTextFont(likeNumText, 4098);
        FontsUtil.changeTextFont(commentNumText, 4098);

        bindAuthorHeader(vh);
    }

    private void initZanEntity() {
        zanEntity = new ZanEntity();
        zanEntity.cancelZan = data.hasLiked;
        zanEntity.tv_like_num = likeNumText;
        zanEntity.type = data.likeType;
        zanEntity.iv_like = likeIcon;
        zanEntity.id = data.id;
    }

    @Override
    public final void onClick(View v) {
        // Logged for every tap, the bottom bar included; position 5 gives the parameter "5_3".
        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Sequence", "关注页", position + "_3", "DiscoverFollow");

        int id = v.getId();
        if (id == R.id.layout_author) {
            JumpUtil.execJump(activity, data.authorPageJump, 4);
            // Slogan cards report a section-and-URL parameter, and other cards report the combined
            // author and card fields instead.
            if (hasCardSlogan()) {
                String eventParam = sectionIndex + "_" + AuthorViewHelper.getJumpUrl(data.authorPageJump);
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentOperation", getClass().getName(), eventParam, "DiscoverFollow");
            } else {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentInfo", this.getClass().getName(),
                        CustomMtaUtil.zuhe(data.authorId, data.id, data.subPosition, data.isRec, data.shop), "DiscoverFollow");
            }
        } else if (id == R.id.layout_content) {
            jumpToAnchor(false);

            if (hasCardSlogan()) {
                String eventParam = sectionIndex + "_" + AuthorViewHelper.getJumpUrl(data.jump);
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_CardOperation", getClass().getName(), eventParam, "DiscoverFollow");
            } else {
                // followPlan 2 takes the card's own clk value, and any other plan uses the shared
                // recClk.
                JDMtaUtils.onClickWithPageId(activity, "Discover_FollowArticle", activity.getClass().getName(),
                        data.type + "_" + data.id + "_1_" + data.style + "_" + data.subPosition + "_" + data.appearance + "_"
                                + data.isRec + "_1_" + (AuthorViewHelper.followPlan == 2 ? data.clk : AuthorViewHelper.recClk)
                                + "_" + skuImageFlag(data), AuthorViewHelper.tabName, "DiscoverFollow");
            }
        } else if (id == R.id.layout_like) {
            BaseActivity context = activity;
            // Slogan cards skip initZanEntity during bind, so the snapshot can still be null at
            // this point.
            if (zanEntity == null) {
                initZanEntity();
            }
            AuthorViewHelper.clickLike(context, zanEntity, new FollowLikeCallback(this));
            // For hasLiked 0 or 1, 1 - hasLiked reports the state the tap moves to: 0 gives 1, and
            // 1 gives 0.
            JDMtaUtils.onClickWithPageId(context, "DiscoverFollow_Like", context.getClass().getName(),
                    data.id + "_" + data.style + "_" + data.subPosition + "_" + data.isRec + "_" + (1 - data.hasLiked),
                    "DiscoverFollow");
        } else if (id == R.id.layout_article_bottom) {
            // The bottom bar only swallows the click
        } else if (id == R.id.layout_comment) {
            // Comment taps open the same jump as content taps, with anchorToComment set to true.
            jumpToAnchor(true);

            JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Comment", activity.getClass().getName(),
                    data.id + "_" + data.style + "_" + data.subPosition + "_" + data.isRec, "DiscoverFollow");
        }
    }

    /**
     * Writes anchorToComment into the card's jump before launching it, marking the title read
     * first; content taps pass false and comment taps pass true.
     */
    private void jumpToAnchor(boolean isJumpComment) {
        data.jump.addParam("anchorToComment", isJumpComment);
        AuthorViewHelper.markRead(data.id, titleView);
        JumpUtil.execJump(activity, data.jump, 4);
    }

    /**
     * False for a null or empty slogan, which drives the header/stats choice in bind and the event
     * names in onClick.
     */
    private boolean hasCardSlogan() {
        return !TextUtils.isEmpty(data.cardSlogan);
    }
}
