/*
 * Binds a match-style author card: it reports exposure, records the card id in the shared helper
 * sets, looks up its views, draws positioned product anchor tags over the match content, and
 * switches the bottom area between a slogan header and a page-view count. The item is its own
 * click listener for the author, content and title views. onClick sends a sequence click event and
 * then routes by view id. View fields are refreshed on every bind, so onClick and jumpToAuthor use
 * the views of the last bound holder.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AtmosphereBinder;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.author.util.FollowAuthorHolder;
import com.jd.lib.follow.model.entity.match.AnchorTagEntity;
import com.jd.lib.follow.view.widget.AnchorTag;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.widget.custom.CusTextUtils;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;

import java.util.List;

public final class MatchAuthorItem extends AuthorItemBase implements View.OnClickListener {
    private TextView titleView;
    private LinearLayout authorLayout;
    private TextView operateHeader;
    private RelativeLayout matchContent;
    private View contentLayout;
    /**
     * Result of AtmosphereBinder.bind in the latest bind; it fills the position slot of the list
     * report and is passed into the click reports.
     */
    private int atmosphereState;

    private TextView pageViewText;
    private LinearLayout buyBottomLayout;
    private LinearLayout commentLayout;
    private LinearLayout likeLayout;

    /**
     * Only stores context; bindEntity reads data at once, so the entity must be set before
     * binding.
     */
    public MatchAuthorItem(BaseActivity activity,int moduleIndex,String pageId) {
        this.activity = activity;
        this.moduleIndex = moduleIndex;
        this.pageId = pageId;
    }

    @Override
    public final void bindEntity(ViewHolder holder, Context context) {
        super.bindEntity(holder, context);
        atmosphereState = AtmosphereBinder.bind(activity, holder, data.atmosphereImages, data.authorId);
        // On non-topic pages the atmosphere state, not the list position, fills the position field
        // of the report.
        if(isTopicPage()) {
            reportExposure();
        } else {
            super.reportWithPosition(atmosphereState);
        }
        // Ids are added to the AuthorViewHelper sets on each bind. A card with a follow gift goes
        // into sloganGiftCardIds when its slogan is non-empty, and into giftCardIds otherwise.
        if(hasCardSlogan()) {
            AuthorViewHelper.sloganCardIds.add(data.id);
        }
        if (data.hasFollowGift == 1) {
            if(!TextUtils.isEmpty(data.cardSlogan)) {
                AuthorViewHelper.sloganGiftCardIds.add(data.id);
            } else {
                AuthorViewHelper.giftCardIds.add(data.id);
            }
        }
        titleView = (TextView) holder.getView(R.id.title);
        authorLayout = (LinearLayout) holder.getView(R.id.layout_author);
        operateHeader = (TextView) holder.getView(R.id.tv_operate_header);
        //匹配视图
        matchContent = (RelativeLayout) holder.getView(R.id.match_content);
        contentLayout = holder.getView(R.id.layout_content);
        pageViewText = (TextView) holder.getView(R.id.tv_pv);
        commentLayout = (LinearLayout) holder.getView(R.id.layout_comment);
        buyBottomLayout = (LinearLayout) holder.getView(R.id.layout_match_buy_bottom);
        likeLayout = (LinearLayout) holder.getView(R.id.layout_like);
        // Comment and like areas are hidden for every match card.
        commentLayout.setVisibility(View.GONE);
        likeLayout.setVisibility(View.GONE);

        AtmosphereBinder.bind(activity, holder, data.atmosphereImages, data.authorId);
        AuthorViewHelper.bindAuthorTag(holder, data.authorRole, data.authorGoodShop);
        authorLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        CusTextUtils.showOrEmptyGone(titleView, data.summary);
        AuthorViewHelper.updateReadColor(data.id, titleView);
        FollowAuthorHolder followAuthorHolder = new FollowAuthorHolder(holder.itemView);
        followAuthorHolder.bind(data);

        /********matchView********/
        RelativeLayout layout = matchContent;
        List<AnchorTagEntity> tags = data.articlePositionSkus;
        // Old tags are cleared before new ones are added, because the holder may be recycled. A
        // tag is added only when it has a sku and both percentages lie strictly between 0 and 100,
        // so 0 or 100 is skipped; x 50 with y 30 passes.
        if (layout != null && tags != null && tags.size() > 0) {
            layout.removeAllViews();
            AnchorTag tagView;
            for (int i = 0; i < tags.size(); i++) {
                AnchorTagEntity anchorTagEntity = tags.get(i);
                if (anchorTagEntity != null && anchorTagEntity.articleSku != null && anchorTagEntity.xPercent > 0 && anchorTagEntity.xPercent < 100 && anchorTagEntity.yPercent > 0 && anchorTagEntity.yPercent < 100) {
                    // The tag is attached to the layout before bind, which also receives the
                    // layout.
                    tagView = new AnchorTag(activity.getApplicationContext());
                    layout.addView(tagView);
                    tagView.setTagTextSize();
                    tagView.bind(anchorTagEntity,layout);
                }
            }
        } else if (layout != null) {
            // No tags: those of a previously bound entity go too.
            layout.removeAllViews();
        }
        // Without a slogan the header hides and the bottom area shows only for a non-empty
        // pageViewStr; with a slogan, the header shows it and the bottom area hides.
        if(!hasCardSlogan()) {
            operateHeader.setVisibility(View.GONE);
            buyBottomLayout.setVisibility(TextUtils.isEmpty(data.pageViewStr)?View.GONE:View.VISIBLE);
            pageViewText.setText(data.pageViewStr);
        } else {
            operateHeader.setVisibility(View.VISIBLE);
            operateHeader.setText(data.cardSlogan);
            buyBottomLayout.setVisibility(View.GONE);
        }
        bindFollowButton(holder);
        FontsUtil.changeTextFont(pageViewText, 4098);
        bindAuthorHeader(holder);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fx_item_match;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Context context) {
        bindEntity((ViewHolder) viewHolder, context);
    }

    @Override
    public final void onClick(View v) {
        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Sequence", "关注页", position + "_3", "DiscoverFollow");
        int id = v.getId();

        // Author taps only report; content, atmosphere-image and title taps open the article and
        // report it, with a first argument of 1 for content and atmosphere and 0 for the title.
        if (id == R.id.layout_author) {
            reportTalentInfo();
        } else if (id == R.id.layout_content || id == R.id.sv_top_atmosphere) {
            jumpToAuthor();
            reportArticleClick(1,atmosphereState,1);
        } else if (id == R.id.title) {
            jumpToAuthor();
            reportArticleClick(0,atmosphereState,1);
        }
    }

    /**
     * Marks the card read on the current title view before jumping, so the read color applies to
     * the view the user sees.
     */
    private void jumpToAuthor() {
        AuthorViewHelper.markRead(data.id,titleView);
        JumpUtil.execJump(activity, data.jump, 4);
    }


}
