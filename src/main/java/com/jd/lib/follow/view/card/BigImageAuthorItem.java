/*
 * Big-image author card. bindEntity records read, slogan and gift ids, binds the atmosphere and
 * either exposure or votes, then looks up the card's views, fills either a slogan header or a
 * bottom bar of page views, comments and likes, loads the rounded cover and finally the author
 * header. The view fields are refreshed on each bind and used by onClick, which dispatches by view
 * id to author reporting, opening the detail jump, liking or opening comments. Likes go through a
 * ZanEntity that survives rebinds and is updated by ZanResultListener.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AtmosphereBinder;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.author.util.VoteViewBinder;
import com.jd.lib.follow.model.entity.ZanEntity;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CusTextUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * 卡片：大图
 */
public final class BigImageAuthorItem extends AuthorItemBase implements View.OnClickListener {

    private SimpleDraweeView image;
    private TextView title;

    private LinearLayout authorLayout;
    private LinearLayout contentLayout;

    private TextView operateHeader;//标签header

    /* 直播底部button*/
    private LinearLayout liveBottomLayout;
    // 浏览数
    private TextView pageViewText;
    // 评论
    private LinearLayout commentLayout;
    private TextView commentCountText;
    // 点赞
    private LinearLayout likeLayout;
    private SimpleDraweeView likeIcon;
    private TextView likeCountText;

    /**
     * Package-private so ZanResultListener can update it. Created on the first like tap and then
     * reused, so later taps rely on its cancelZan rather than re-reading data.hasLiked.
     */
    ZanEntity zanEntity;

    /**
     * Result of AtmosphereBinder.bind from the latest bind; passed to the vote report during
     * binding and to the article click report when the content or atmosphere view is tapped.
     */
    private int atmosphereCode;

    public BigImageAuthorItem(BaseActivity activity, int moduleIndex, String pageId) {
        super();
        this.activity = activity;
        this.moduleIndex = moduleIndex;
        this.pageId = pageId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fx_item_big_img;
    }

    @Override
    public void bindEntity(ViewHolder holder, Context mContext) {
        super.bindEntity(holder, mContext);
        atmosphereCode = AtmosphereBinder.bind(activity, holder, data.atmosphereImages, data.authorId);
        // Topic pages only report exposure; elsewhere the vote views are bound and the vote
        // binder's result is reported together with the atmosphere code.
        if (isTopicPage()){
            reportExposure();
        }else {
            reportWithVote(VoteViewBinder.bindVote(activity, data.vote, holder,
                    data.id, data.authorId,
                    data.style), atmosphereCode);
        }

        // Slogan cards are recorded in sloganCardIds. Follow-gift cards also go to sloganGiftCardIds or
        // giftCardIds depending on whether cardSlogan is empty, so one id can land in two sets.
        if (hasCardSlogan()) {
            //记录有标签文案的卡片
            AuthorViewHelper.sloganCardIds.add(data.id);
        }

        if (data.hasFollowGift == 1) {
            if (!TextUtils.isEmpty(data.cardSlogan)) {
                AuthorViewHelper.sloganGiftCardIds.add(data.id);
            } else {
                AuthorViewHelper.giftCardIds.add(data.id);
            }
        }

        image = holder.getView(R.id.image);
        title = holder.getView(R.id.title);
        authorLayout = holder.getView(R.id.layout_author);
        contentLayout = holder.getView(R.id.layout_content);

        operateHeader = holder.getView(R.id.tv_operate_header);

        // 直播底部
        pageViewText = holder.getView(R.id.tv_pv);
        liveBottomLayout = holder.getView(R.id.layout_live_bottom);
        likeLayout = holder.getView(R.id.layout_like);
        likeIcon = holder.getView(R.id.iv_like_icon);
        likeCountText = holder.getView(R.id.tv_like_num);
        // A like snapshot from an earlier bind updates this holder's views from now on.
        if (zanEntity != null) {
            zanEntity.tv_like_num = likeCountText;
            zanEntity.iv_like = likeIcon;
        }
        commentLayout = holder.getView(R.id.layout_comment);
        commentCountText = holder.getView(R.id.tv_comment_num);

        //显示标签
        AuthorViewHelper.bindAuthorTag(holder, data.authorRole, data.authorGoodShop);

        //显示标签文案
        if (!hasCardSlogan()) {
            operateHeader.setVisibility(View.GONE);
            liveBottomLayout.setVisibility(View.VISIBLE);
            pageViewText.setText(data.pageViewStr);
            AuthorViewHelper.bindCommentView(commentLayout, commentCountText, data);
            AuthorViewHelper.bindLikeView(likeLayout, likeIcon, likeCountText, data);//点赞
        } else {
            operateHeader.setVisibility(View.VISIBLE);
            operateHeader.setText(data.cardSlogan);
            liveBottomLayout.setVisibility(View.GONE);
        }

        CusTextUtils.showOrEmptyGone(title, data.summary);
        // Colours the summary by read state; openComments later marks the id read through the same
        // title view.
        AuthorViewHelper.updateReadColor(data.id, title);

        TextView imgTitle = holder.getView(R.id.img_title);

        imgTitle.setText(data.title);

        //设置封面图
        JDDisplayImageOptions options = new JDDisplayImageOptions()
                .displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(2)));
        JDImageUtils.displayImage(data.indexImage, image, options);
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        RoundingParams params = RoundingParams.fromCornersRadius(DPIUtil.dip2px(2));
        hierarchy.setRoundingParams(params);
        authorLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        liveBottomLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        // Must run before bindAuthorHeader, which sizes the author name from the follow button's
        // visibility.
        bindFollowButton(holder);
        FontsUtil.changeTextFont(pageViewText, 4098);
        FontsUtil.changeTextFont(likeCountText, 4098);
        FontsUtil.changeTextFont(commentCountText, 4098);

        //商品图展示
        AuthorViewHelper.bindSmallImages(holder, data.skuImages, data.skuNumStr);
        bindAuthorHeader(holder);
    }

    @Override
    public void onClick(View v) {
        //点击埋点
        if (data.appearance == 2) {
            if (data.videoFlag == 1) {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Sequence", "关注页", position + "_3", "DiscoverFollow");
            } else {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Sequence", "关注页", position + "_6", "DiscoverFollow");
            }
        }
        int id = v.getId();
        if (id == R.id.layout_author) {  //作者
            reportTalentInfo();
        } else if (id == R.id.layout_content || id == R.id.sv_top_atmosphere) {  //卡片内容、氛围
            openComments(false);
            reportArticleClick(1, atmosphereCode, 5);
        } else if (id == R.id.layout_like) { //点赞
            // Built lazily from the current data on the first like tap, holding the liked state,
            // like type, id and this bind's count and icon views.
            if (zanEntity == null) {
                zanEntity = new ZanEntity();
                zanEntity.cancelZan = data.hasLiked;
                zanEntity.tv_like_num = likeCountText;
                zanEntity.type = data.likeType;
                zanEntity.iv_like = likeIcon;
                zanEntity.id = data.id;
            }
            // The callback writes the outcome back into zanEntity and data.
            AuthorViewHelper.clickLike(activity, zanEntity, new ZanResultListener(this));
            reportLike();
        } else if (id == R.id.layout_comment) { // 评论
            openComments(true);
            reportComment();
        }

    }

    /**
     * isAuto is false for a content tap and true for a comment tap. Only appearance 2 passes it,
     * under comment for video cards and anchorToComment otherwise; the parameter is added to
     * data.jump itself before the jump. The title is marked read first so it is recoloured.
     */
    private void openComments(boolean isAuto) {
        if (data.appearance == 2) {
            if (data.videoFlag == 1) {
                data.jump.addParam("comment", isAuto);
            } else {
                data.jump.addParam("anchorToComment", isAuto);
            }
        }

        AuthorViewHelper.markRead(data.id, title);

        JumpUtil.execJump(activity, data.jump, 4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context mContext) {
        bindEntity((ViewHolder) holder, mContext);
    }

}
