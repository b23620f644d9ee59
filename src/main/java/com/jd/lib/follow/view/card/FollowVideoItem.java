/*
 * Binds a single inline video card in the follow feed, sizes its player and starts or stops
 * playback. Each bind fills the atmosphere image, either the vote block or a topic-page exposure,
 * the slogan and gift id sets, the player, the title, the like and comment views, the follow
 * button and the author header. onClick sends a sequence event and then opens the author, the
 * content or the comments, or sends a like request that VideoZanListener answers. startAutoPlay,
 * isVisibleEnough and isPlaying act on the player found at the last bind, and each returns false
 * before any bind.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AtmosphereBinder;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.author.util.VoteViewBinder;
import com.jd.lib.follow.model.entity.ZanEntity;
import com.jd.lib.follow.view.widget.followvideo.ItemVideoView;
import com.jd.lib.follow.view.widget.followvideo.PlayerStateView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CusTextUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

/**
 * 单视频单元格
 */
public final class FollowVideoItem extends AuthorItemBase implements View.OnClickListener {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        bindEntity((ViewHolder) holder, context);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * The three arguments go into inherited fields that the bind and report helpers read.
     */
    public FollowVideoItem(BaseActivity activity,int moduleIndex, String pageId) {
        this.activity = activity;
        this.moduleIndex = moduleIndex;
        this.pageId = pageId;
    }

    public int getLayoutId() {
        return R.layout.fx_item_video;
    }

    private View videoContent;
    private LinearLayout authorLayout;
    private LinearLayout contentLayout;
    private LinearLayout likeLayout;
    private LinearLayout liveBottomLayout;
    private ItemVideoView videoView;
    private PlayerStateView playerStateView;
    private TextView titleView;
    private TextView pageViewText;
    private TextView commentCountView;
    private TextView likeCountView;
    private LinearLayout commentLayout;
    private SimpleDraweeView likeIconView;
    private TextView operateHeaderView;

    /**
     * Created on the first like tap and reused. VideoZanListener writes like results into it, and
     * each bind points it at the current holder's views.
     */
    ZanEntity zanEntity;
    //视频宽高
    private int videoWidth = DPIUtil.getWidth() - DPIUtil.dip2px(40);
    private int videoHeight = videoWidth * 9 / 16;

    /**
     * 氛围图绑定结果
     */
    private int atmosphereResult;

    @Override
    public void bindEntity(ViewHolder holder, Context context) {
        super.bindEntity(holder, context);

        //绑定氛围图
        atmosphereResult = AtmosphereBinder.bind(activity, holder, data.atmosphereImages, data.authorId);

        //vote_投票相关
        if (isTopicPage()) {
            reportExposure();
        } else {
            String voteResult = VoteViewBinder.bindVote(activity, data.vote, holder, data.id, data.authorId, data.style);
            super.reportWithVote(voteResult, atmosphereResult);
        }

        //运营卡片记录id
        if (hasCardSlogan()) {
            // This runs on every bind. Slogan cards go into sloganCardIds, and gift cards go into
            // sloganGiftCardIds or giftCardIds depending on the slogan.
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

        // The video container is set to the precomputed 16:9 size on every bind, replacing
        // whatever size it had.
        videoContent = holder.getView(R.id.video_content);
        ViewGroup.LayoutParams videoContentParams = videoContent.getLayoutParams();
        videoContentParams.width = videoWidth;
        videoContentParams.height = videoHeight;
        videoContent.setLayoutParams(videoContentParams);

        titleView = holder.getView(R.id.title);
        //作者信息相关
        authorLayout = holder.getView(R.id.layout_author);
        contentLayout = holder.getView(R.id.layout_content);
        operateHeaderView = holder.getView(R.id.tv_operate_header);
        //视频播放控件相关
        videoView = holder.getView(R.id.video_view);
        playerStateView = holder.getView(R.id.player_state);
        pageViewText = holder.getView(R.id.tv_pv);
        commentLayout = holder.getView(R.id.layout_comment);
        commentCountView = holder.getView(R.id.tv_comment_num);
        likeIconView = holder.getView(R.id.iv_like_icon);
        likeCountView = holder.getView(R.id.tv_like_num);
        liveBottomLayout = holder.getView(R.id.layout_live_bottom);
        likeLayout = holder.getView(R.id.layout_like);
        // A like snapshot from an earlier bind updates this holder's views from now on.
        if (zanEntity != null) {
            zanEntity.tv_like_num = likeCountView;
            zanEntity.iv_like = likeIconView;
        }

        AtmosphereBinder.bind(activity, holder, data.atmosphereImages, data.authorId);
        //绑定作者标签
        AuthorViewHelper.bindAuthorTag(holder, data.authorRole, data.authorGoodShop);

        //非运营位
        if (!hasCardSlogan()) {
            // Only one is visible: the slogan header for slogan cards, or the bottom bar with page
            // views, comments and likes for the rest.
            operateHeaderView.setVisibility(View.GONE);
            liveBottomLayout.setVisibility(View.VISIBLE);
            //VV
            pageViewText.setText(data.pageViewStr);
            //绑定评论
            AuthorViewHelper.bindCommentView(commentLayout, commentCountView, data);
            //绑定点赞控件
            AuthorViewHelper.bindLikeView(likeLayout, likeIconView, likeCountView, data);
        } else {
            operateHeaderView.setVisibility(View.VISIBLE);
            operateHeaderView.setText(data.cardSlogan);

            liveBottomLayout.setVisibility(View.GONE);
        }

        //大图
        JDImageUtils.displayImage(data.indexImage, (ImageView) holder.getView(R.id.cover_img));
        //视频控件设置
        videoView.bindData(data);
        videoView.bindStateView(playerStateView);

        //标题
        CusTextUtils.showOrEmptyGone(titleView,
                TextUtils.isEmpty(data.title) ? data.summary : data.title);
        //设置已读颜色
        AuthorViewHelper.updateReadColor(data.id, titleView);

        // liveBottomLayout also gets this listener, but onClick has branches only for the author,
        // content, atmosphere, like and comment ids.
        authorLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        liveBottomLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        //绑定关注按钮
        bindFollowButton(holder);

        //设置字体
        FontsUtil.changeTextFont(pageViewText, 4098);
        FontsUtil.changeTextFont(likeCountView, 4098);
        FontsUtil.changeTextFont(commentCountView, 4098);

        //绑定作者头
        bindAuthorHeader(holder);
    }

    @Override
    public void onClick(View v) {
        // Sent for every tap before the id check, with the card position and suffix 3.
        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Sequence", "关注页",
                position + "_" + "3",
                "DiscoverFollow");

        int id = v.getId();
        if (id == R.id.layout_author) {
            reportTalentInfo();
        } else if (id == R.id.layout_content || id == R.id.sv_top_atmosphere) {
            // Content and atmosphere taps open the card with the comment flag false, then report
            // with atmosphereResult.
            openComment(false);
            //上报点击事件
            reportArticleClick(1, atmosphereResult, 4);
        } else if (id == R.id.layout_like) {
            // Built once from the card data; later taps reuse it, so its cancelZan follows the
            // last VideoZanListener result.
            if (zanEntity == null) {
                zanEntity = new ZanEntity();
                zanEntity.cancelZan = data.hasLiked;
                zanEntity.tv_like_num = likeCountView;
                zanEntity.type = data.likeType;
                zanEntity.iv_like = likeIconView;
                zanEntity.id = data.id;
            }
            AuthorViewHelper.clickLike(activity, zanEntity, new VideoZanListener(this));
            //卡片点赞
            reportLike();
        } else if (id == R.id.layout_comment) {
            openComment(true);
            //上报点击事件
            reportComment();
        }
    }

    /**
     * Sets the "comment" parameter, marks the title read, then runs the jump. Content taps pass
     * false and comment taps pass true.
     */
    private void openComment(boolean openComment) {
        data.jump.addParam("comment", openComment);
        //已读状态
        AuthorViewHelper.markRead(data.id, titleView);
        JumpUtil.execJump(activity, data.jump, 4);
    }

    /**
     * Returns false without reporting before the first bind. Otherwise the autoplay exposure is
     * sent first, with the card id, subPosition, isRec and the stored
     * NavigationBar_Discover_RedPoint int (default 0). startPlay then runs, and its result is
     * returned; the exposure goes out whether or not playback starts.
     */
    public boolean startAutoPlay() {
        boolean startResult = false;
        if (videoView != null) {
            String params = data.id + "_" + data.subPosition + "_" + data.isRec + "_" + SharedPreferencesUtil.getInt("NavigationBar_Discover_RedPoint", 0);
            JDMtaUtils.sendExposureData(activity, getClass().getName(), "DiscoverFollow", "", "DiscoverFollow_VideoAutoPlay",
                    params, "", "", "");
            startResult = videoView.startPlay();
        }
        return startResult;
    }

    /**
     * Returns true only when the card is bound and neither test fails; a failing test also stops
     * playback. For example, listHeight 1200 less a 600 container and a 100 bottom bar leaves 500,
     * so an itemMinHight of 550 fails. An itemBottom larger than the bottom bar's height fails as
     * well.
     */
    public boolean isVisibleEnough(int listHeight, int itemMinHight, int itemBottom) {
        if (videoView != null) {
            boolean notVisibleEnough = listHeight - videoContent.getMeasuredHeight() - liveBottomLayout.getMeasuredHeight() < itemMinHight
                    || itemBottom > liveBottomLayout.getMeasuredHeight();
            if (notVisibleEnough) {
                videoView.stopPlay();
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * False before the first bind; otherwise the player answers.
     */
    public boolean isPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        } else {
            return false;
        }
    }
}
