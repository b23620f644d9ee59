/*
 * Binds a multi-image feed card and handles taps on it. bindEntity binds the atmosphere, vote and
 * tag views, adds slogan and gift card ids to AuthorViewHelper's shared collections, and looks up
 * this holder's views. It then chooses a slogan header or a stats bar, fills the title and
 * buyer-evaluation text, and hands the image list and analytics strings to the grid view. onClick
 * branches on the view id: it reports, jumps to the article or its comment anchor, or sends a
 * like. The like snapshot in zanEntity survives rebinds and is created on the first like tap.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AtmosphereBinder;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.author.util.TagViewBinder;
import com.jd.lib.follow.author.util.VoteViewBinder;
import com.jd.lib.follow.model.entity.NineImageEntity;
import com.jd.lib.follow.model.entity.ZanEntity;
import com.jd.lib.follow.view.widget.NineImg;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.widget.custom.CusTextUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;

import java.util.List;

/**
 * 类型描述：9图列表
 */
public final class NineImageItem extends AuthorItemBase implements View.OnClickListener {

    private TextView titleView;
    private NineImg nineImgView;
    private TextView headerText;
    private LinearLayout authorLayout;
    private LinearLayout contentLayout;
    private TextView evaluateText;
    private TextView pvText;
    private LinearLayout commentLayout;
    private TextView commentNumText;
    private SimpleDraweeView likeIcon;
    private TextView likeNumText;
    private LinearLayout bottomLayout;
    private LinearLayout likeLayout;

    /**
     * Image list from the last bound data, handed to the grid view.
     */
    private List<NineImageEntity> imageList;

    ZanEntity zanEntity;
    /**
     * Result of the first AtmosphereBinder.bind call in bindEntity, passed into the vote report
     * and the article-click report.
     */
    private int atmosphereId;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        bindEntity((ViewHolder) holder, context);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * activity, moduleIndex and pageId are inherited fields that this constructor sets.
     */
    public NineImageItem(BaseActivity activity, int moudlePosition, String pageId) {
        this.activity = activity;
        this.moduleIndex = moudlePosition;
        this.pageId = pageId;
    }

    @Override
    public final void onClick(View v) {
        // Logged for every tap, the bottom bar included; position 5 gives "5_3".
        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Sequence", "关注页", position + "_3", "DiscoverFollow");
        int id = v.getId();
        if (id == R.id.layout_author) {
            // Author taps only report here; this class launches no jump for them.
            reportTalentInfo();
        } else if (id == R.id.sv_top_atmosphere || id == R.id.layout_content) {
            jumpToAnchor(false);
            reportArticleClick(1, atmosphereId, 1);
        } else if (id == R.id.layout_comment) {
            // The comment area opens the comment anchor only when showComment is 1; otherwise only
            // the sequence event is logged.
            if (data.showComment == 1) {
                jumpToAnchor(true);
                reportComment();
            }
        } else if (id == R.id.layout_like) {
            // Each bind points the snapshot at that holder's like views. ZanCallback keeps
            // cancelZan in step, so the next tap sees the toggled state.
            if (zanEntity == null) {
                zanEntity = new ZanEntity();
                zanEntity.cancelZan = data.hasLiked;
                zanEntity.tv_like_num = likeNumText;
                zanEntity.type = data.likeType;
                zanEntity.iv_like = likeIcon;
                zanEntity.id = data.id;
            }
            // The snapshot is passed to clickLike together with a ZanCallback tied to this card.
            AuthorViewHelper.clickLike(activity, zanEntity, new ZanCallback(this));
            reportLike();
        }
    }

    /**
     * Writes anchorToComment into the card's jump, marks the title read, then launches the jump;
     * content taps pass false and comment taps pass true.
     */
    private void jumpToAnchor(boolean isJumpComment) {
        data.jump.addParam("anchorToComment", isJumpComment);
        AuthorViewHelper.markRead(data.id, titleView);
        JumpUtil.execJump(activity, data.jump, 4);
    }

    public final int getLayoutId() {
        return R.layout.fx_item_nine;
    }

    @Override
    public final void bindEntity(ViewHolder vh, Context context) {
        super.bindEntity(vh, context);

        atmosphereId = AtmosphereBinder.bind(activity, vh, data.atmosphereImages, data.authorId);
        // Topic pages report a plain exposure, and only other pages bind the vote view and report
        // its result together with atmosphereId.
        if (isTopicPage()) {
            reportExposure();
        } else {
            super.reportWithVote(VoteViewBinder.bindVote(activity, data.vote, vh, data.id, data.authorId, data.style), atmosphereId);
        }

        TagViewBinder.bindTag(vh, data.styleTag, data.styleTagImg);

        // A card counts as a slogan card when cardSlogan is non-null and non-empty; its id is
        // added on every bind.
        if (hasCardSlogan()) {
            AuthorViewHelper.sloganCardIds.add(data.id);
        }

        // Gift cards go to sloganGiftCardIds when they have a slogan and to giftCardIds otherwise. A
        // gift card with a slogan is therefore in both sloganCardIds and sloganGiftCardIds.
        if (data.hasFollowGift == 1) {
            if (!TextUtils.isEmpty(data.cardSlogan)) {
                AuthorViewHelper.sloganGiftCardIds.add(data.id);
            } else {
                AuthorViewHelper.giftCardIds.add(data.id);
            }
        }

        // Views are looked up again on each bind, so onClick and the like snapshot use the views
        // of the holder bound last.
        titleView = vh.getView(R.id.title);
        nineImgView = vh.getView(R.id.layout_nine_grid);
        authorLayout = vh.getView(R.id.layout_author);
        headerText = vh.getView(R.id.tv_operate_header);
        contentLayout = vh.getView(R.id.layout_content);
        evaluateText = vh.getView(R.id.tv_buyer_evaluate);
        pvText = vh.getView(R.id.tv_pv);
        commentLayout = vh.getView(R.id.layout_comment);
        commentNumText = vh.getView(R.id.tv_comment_num);
        likeIcon = vh.getView(R.id.iv_like_icon);
        likeNumText = vh.getView(R.id.tv_like_num);
        bottomLayout = vh.getView(R.id.layout_nine_bottom);
        likeLayout = vh.getView(R.id.layout_like);
        // A like snapshot from an earlier bind updates this holder's views from now on.
        if (zanEntity != null) {
            zanEntity.tv_like_num = likeNumText;
            zanEntity.iv_like = likeIcon;
        }

        AtmosphereBinder.bind(activity, vh, data.atmosphereImages, data.authorId);
        AuthorViewHelper.bindAuthorTag(vh, data.authorRole, data.authorGoodShop);

        // All five areas share this listener, and onClick tells them apart by view id.
        authorLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);

        // Without a slogan the header is hidden and the stats bar shown, and with one the reverse,
        // so a recycled holder never keeps the other layout.
        if (!hasCardSlogan()) {
            headerText.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);

            pvText.setText(data.pageViewStr);
            AuthorViewHelper.bindLikeView(likeLayout, likeIcon, likeNumText, data);
            AuthorViewHelper.bindCommentView(commentLayout, commentNumText, data);
        } else {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(data.cardSlogan);

            bottomLayout.setVisibility(View.GONE);
        }

        // Buyer-show cards put the introduction in the title and the summary in the evaluation
        // line; other cards show the title, or the summary when the title is empty, and hide the
        // evaluation line.
        if (data.buyerShowFlag == 1) {
            CusTextUtils.showOrEmptyGone(titleView, data.introduction);
            CusTextUtils.showOrEmptyGone(evaluateText, data.summary);
        } else {
            CusTextUtils.showOrEmptyGone(titleView, TextUtils.isEmpty(data.title) ? data.summary : data.title);
            evaluateText.setVisibility(View.GONE);
        }
        // Read-state colour is applied after the title text is set.
        AuthorViewHelper.updateReadColor(data.id, titleView);

        this.imageList = data.listImages;
        // For id 10, authorId 20 and isRec 1 this gives "10_20_1".
        String idList = data.id + "_" + data.authorId + "_" + data.isRec;
        // For id 10, style 3, subPosition 0, isRec 1 and appearance 2 the string starts
        // "10_3_0_1_2_" and ends with the source tag.
        String desc = data.id + "_" + data.style + "_" + data.subPosition+ "_"+ data.isRec + "_" + data.appearance + "_" + getSourceTag();
        nineImgView.setSourceId(desc);
        nineImgView.setActivity(activity);
        // The grid gets the same card data and position, along with whether this is a topic page.
        nineImgView.bindImages(imageList, data, idList, isTopicPage(), position);
        nineImgView.setSourceType(position);

        bindFollowButton(vh);
        FontsUtil.changeTextFont(pvText, 4098);
        FontsUtil.changeTextFont(likeNumText, 4098);
        FontsUtil.changeTextFont(commentNumText, 4098);

        bindAuthorHeader(vh);
    }
}
