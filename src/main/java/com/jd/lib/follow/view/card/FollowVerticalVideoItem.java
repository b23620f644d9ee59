/*
 * Binds a vertical video card in the follow feed and routes its taps. Each bind records the card
 * id in AuthorViewHelper's slogan and gift id sets, looks up the holder's views and fills them. It
 * shows either a slogan header or a bottom bar with page views, comments and likes. onClick sends
 * a sequence event and then opens the author page, the content or the comments, or sends a like
 * request, each followed by its own analytics event. FollowStateObserver and ItemZanListener read
 * and write this item's followState, activity, data and zanEntity fields directly.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AtmosphereBinder;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.model.entity.ZanEntity;
import com.jd.lib.follow.view.widget.GiftDialog;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.FollowGiftDetailEntity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CusTextUtils;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.common.widget.custom.FXUnifyFollowBtn;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 垂直视频单元格
 */
public final class FollowVerticalVideoItem extends AbstractAuthorItem implements View.OnClickListener {

    /**
     * 关注状态
     */
    int followState = 0;

    /**
     * Host activity, used for jumps, analytics and the gift dialog. FollowStateObserver reads it
     * directly to choose between exiting MyFollowActivity and a full refresh.
     */
    BaseActivity activity;

    /**
     * Tab index given at construction; it is the first field of the operation-card analytics
     * labels sent from onClick.
     */
    private int tabPosition;

    /**
     * 氛围图绑定结果
     */
    private int atmosphereResult;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        bindEntity((ViewHolder) holder, context);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    public FollowVerticalVideoItem(BaseActivity activity, int tabPosition) {
        this.activity = activity;
        this.tabPosition = tabPosition;
    }

    public int getLayoutId() {
        return R.layout.fx_item_vertical_video;
    }

    private View contentLayout;
    private LinearLayout commentLayout;
    private LinearLayout authorLayout;
    private LinearLayout likeLayout;
    private LinearLayout bottomLayout;
    private SimpleDraweeView videoImage;
    private ImageView playStatusView;
    private TextView titleView;
    private FXUnifyFollowBtn followButton;
    private TextView pageViewText;
    private TextView commentCountView;
    private TextView likeCountView;
    private SimpleDraweeView likeIconView;
    private TextView operateHeaderView;

    /**
     * Like state, created on the first like tap and kept across binds. ItemZanListener writes each
     * like result into it and into the card data.
     */
    ZanEntity zanEntity;

    @Override
    public void bindEntity(ViewHolder holder, Context context) {
        // The parent bind runs before anything here is looked up or filled.
        super.bindEntity(holder, context);

        //绑定氛围图
        atmosphereResult = AtmosphereBinder.bind(activity, holder, data.atmosphereImages, data.authorId);
        // The atmosphere result is both reported here and kept for the content-tap analytics
        // labels.
        super.reportWithPosition(atmosphereResult);

        //运营卡片记录id
        if (hasCardSlogan()) {
            // This runs on every bind. A slogan card goes into sloganCardIds. If it also has a
            // follow gift, it goes into sloganGiftCardIds as well. A gift card without a slogan
            // goes only into giftCardIds.
            AuthorViewHelper.sloganCardIds.add(data.id);
        }
        //带关注礼物的卡片记录id
        if (data.hasFollowGift == 1) {
            if (!TextUtils.isEmpty(data.cardSlogan)) {
                AuthorViewHelper.sloganGiftCardIds.add(data.id);
            } else {
                AuthorViewHelper.giftCardIds.add(data.id);
            }
        }

        // Views are fetched from the current holder on each bind, so the fields and the click
        // handlers act on the holder bound last.
        contentLayout = holder.getView(R.id.layout_content);
        //作者信息相关
        authorLayout = holder.getView(R.id.layout_author);
        operateHeaderView = holder.getView(R.id.tv_operate_header);
        followButton = holder.getView(R.id.btn_follow);
        titleView = holder.getView(R.id.tv_video_title);
        videoImage = holder.getView(R.id.sv_video_img);
        playStatusView = holder.getView(R.id.play_status);
        bottomLayout = holder.getView(R.id.layout_video_bottom);
        pageViewText = holder.getView(R.id.tv_pv);
        commentLayout = holder.getView(R.id.layout_comment);
        commentCountView = holder.getView(R.id.tv_comment_num);
        likeLayout = holder.getView(R.id.layout_like);
        likeIconView = holder.getView(R.id.iv_like_icon);
        likeCountView = holder.getView(R.id.tv_like_num);
        // A like snapshot from an earlier bind updates this holder's views from now on.
        if (zanEntity != null) {
            zanEntity.tv_like_num = likeCountView;
            zanEntity.iv_like = likeIconView;
        }

        //绑定作者标签
        AuthorViewHelper.bindAuthorTag(holder, data.authorRole, data.authorGoodShop);

        // The follow button appears only when isRec is 1. It starts from this item's followState
        // and gets a new FollowStateObserver on each bind.
        if (data.isRec == 1) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setFollow(activity, followState, data.authorId, data.hasFollowGift);
            followButton.customFollowUtil.setOnFollowStateChangeObservable(new FollowStateObserver(this));
        } else {
            followButton.setVisibility(View.GONE);
        }

        // An empty title hides the view outright; otherwise showOrEmptyGone fills it.
        if (TextUtils.isEmpty(data.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            CusTextUtils.showOrEmptyGone(titleView, data.title);
        }
        //设置已读颜色
        AuthorViewHelper.updateReadColor(data.id, titleView);
        //大图
        JDImageUtils.displayImage(data.indexImage, videoImage);
        // The play icon shows only when videoFlag is 1.
        playStatusView.setVisibility(data.videoFlag == 1 ? View.VISIBLE : View.GONE);

        // Non-slogan cards show page views, comments and likes in the bottom bar and hide the
        // slogan header. Slogan cards do the reverse, so their like and comment views stay hidden
        // even though listeners are set on them below.
        if (!hasCardSlogan()) {
            operateHeaderView.setVisibility(View.GONE);
            pageViewText.setText(data.pageViewStr);
            bottomLayout.setVisibility(View.VISIBLE);
            //评论数量
            AuthorViewHelper.bindCommentView(commentLayout, commentCountView, data);
            //点赞
            AuthorViewHelper.bindLikeView(likeLayout, likeIconView, likeCountView, data);
        } else {
            operateHeaderView.setVisibility(View.VISIBLE);
            operateHeaderView.setText(data.cardSlogan);

            bottomLayout.setVisibility(View.GONE);
        }

        // This item is the single listener for all four areas; onClick tells them apart by view
        // id.
        contentLayout.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        //设置字体
        FontsUtil.changeTextFont(pageViewText, 4098);
        FontsUtil.changeTextFont(likeCountView, 4098);
        FontsUtil.changeTextFont(commentCountView, 4098);

        //绑定作者头
        bindAuthorHeader(holder);
    }

    @Override
    public void onClick(View v) {
        // Every tap first sends the sequence event with the card position and the fixed suffix 3,
        // whatever was tapped.
        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Sequence", "关注页",
                position + "_" + "3",
                "DiscoverFollow");

        int id = v.getId();
        if (id == R.id.layout_author) {
            // The author page opens before the analytics event. Slogan cards report tabPosition,
            // the author jump url and the card id; other cards report author and card fields
            // through CustomMtaUtil.zuhe.
            JumpUtil.execJump(activity, data.authorPageJump, 4);
            //运营带id_运营位jumpType
            if (hasCardSlogan()) {
                String params = tabPosition + "_" + AuthorViewHelper.getJumpUrl(data.authorPageJump) + "_" + data.id;
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentOperation", getClass().getName(), params, "DiscoverFollow");
            } else {
                //进入达人主页
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentInfo", getClass().getName(),
                        CustomMtaUtil.zuhe(data.authorId, data.id, data.subPosition, data.isRec, data.shop),
                        "DiscoverFollow");
            }
        } else if (id == R.id.layout_content || id == R.id.sv_top_atmosphere) {
            // Content and atmosphere taps open the card with the comment flag false.
            openComment(false);
            if (hasCardSlogan()) {
                // Slogan cards report tabPosition, the content jump url, the card id and
                // atmosphereResult.
                String params = tabPosition + "_" + AuthorViewHelper.getJumpUrl(data.jump) + "_" + data.id + "_" + atmosphereResult;
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_CardOperation", getClass().getName(), params, "DiscoverFollow");
            } else {
                // textFlag is "4" for style 2 and "5" for every other style; for example, style 1
                // gives "5".
                String textFlag = data.style == 2 ? "4" : "5";
                JDMtaUtils.onClickWithPageId(activity, "Discover_FollowArticle",
                        activity.getClass().getName(), data.type + "_" + data.id + "_" + textFlag + "_" + data.style + "_" + data.subPosition + "_" + data.appearance + "_" + data.isRec + "_1_" + getSourceTag() + "_0_" + SharedPreferencesUtil.getInt("NavigationBar_Discover_RedPoint", 0) + "_" + atmosphereResult + "_" + skuImageFlag(data), AuthorViewHelper.tabName, "DiscoverFollow");
            }
        } else if (id == R.id.layout_like) {
            // Built once from the card data and reused on later taps. After the first tap,
            // cancelZan comes from ItemZanListener rather than from data.hasLiked.
            if (zanEntity == null) {
                zanEntity = new ZanEntity();
                zanEntity.cancelZan = data.hasLiked;
                zanEntity.tv_like_num = likeCountView;
                zanEntity.type = data.likeType;
                zanEntity.iv_like = likeIconView;
                zanEntity.id = data.id;
            }
            AuthorViewHelper.clickLike(activity, zanEntity, new ItemZanListener(this));
            // The last label field is 1 - hasLiked: 1 when hasLiked is 0, and 0 when it is 1.
            JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Like",
                    activity.getClass().getName(), data.id + "_" + data.style + "_" + data.subPosition + "_" + data.isRec + "_" + (1 - data.hasLiked),
                    "DiscoverFollow");
        } else if (id == R.id.layout_comment) {
            // Comment taps open the same jump with the comment flag set to true.
            openComment(true);
            //上报点击事件
            JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Comment",
                    activity.getClass().getName(), data.id + "_" + data.style + "_" + data.subPosition + "_" + data.isRec,
                    "DiscoverFollow");
        }
    }


    /**
     * Marks the card read, sets the "comment" parameter on data.jump to the given flag, then
     * executes the jump. Content taps pass false and comment taps pass true.
     */
    private void openComment(boolean openComment) {
        //已读状态
        AuthorViewHelper.markRead(data.id, titleView);
        data.jump.addParam("comment", openComment);
        JumpUtil.execJump(activity, data.jump, 4);
    }

    /**
     * Called from FollowStateObserver.updateGiftUI. The dialog is built with the gift list and a
     * null third argument, then shown only if the activity is not finishing.
     */
    void showGiftDialog(String jumpUrl, List<FollowGiftDetailEntity> giftDetailList) {
        // The jump url is no title: with none the dialog shows its own gift title.
        GiftDialog dialog = new GiftDialog(activity, R.style.Dialog_FullscreenTransparent,
                null, giftDetailList);
        //activity未结束时才显示礼物弹窗
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * True when cardSlogan is non-empty. This one test chooses the slogan layout, the slogan id
     * tracking and the operation analytics events.
     */
    private boolean hasCardSlogan() {
        return !TextUtils.isEmpty(data.cardSlogan);
    }
}
