/*
 * Binds one goods card of an author feed and turns its clicks into jumps plus analytics events.
 * onCreateViewHolder wraps the item view, onBindViewHolder passes it to bindEntity, and bindEntity
 * looks the views up on every bind, fills them from data and makes this item the click listener
 * for the author and content areas. onClick tells the two areas apart by view id, jumps to the
 * matching target and logs an event. The event name and label depend on whether the card carries a
 * slogan. GoodsFollowObserver writes the follow state into followState, and the next bind passes
 * it back to the follow button.
 */
package com.jd.lib.follow.view.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.common.widget.custom.FXUnifyFollowBtn;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;

public final class AuthorGoodsItem extends AbstractAuthorItem implements View.OnClickListener {
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView pageViewView;
    private SimpleDraweeView imageView;
    private LinearLayout authorLayout;
    private RelativeLayout contentLayout;
    private FXUnifyFollowBtn followButton;
    private TextView sloganView;

    BaseActivity activity;
    private int moduleIndex;
    /**
     * Stays 0 until GoodsFollowObserver stores the state the button reports; it is read on each
     * bind and in the observer's click label.
     */
    int followState = 0;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        // The cast holds for holders built by onCreateViewHolder, which always creates a
        // ViewHolder.
        bindEntity((ViewHolder) holder, context);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    public AuthorGoodsItem(BaseActivity activity, int moduleIndex) {
        this.activity = activity;
        this.moduleIndex = moduleIndex;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fx_item_goods;
    }

    @Override
    public final void bindEntity(final ViewHolder holder, Context context) {
        super.reportDefault();
        // The views are kept in fields because onClick later reads titleView to mark the entry
        // read, so the fields always refer to the views of the last bound holder.
        titleView = (TextView) holder.getView(R.id.title);
        subtitleView = (TextView) holder.getView(R.id.subtitle);
        pageViewView = (TextView) holder.getView(R.id.tv_pv);
        imageView = (SimpleDraweeView) holder.getView(R.id.image);
        priceView = (TextView) holder.getView(R.id.sku_price);
        authorLayout = (LinearLayout) holder.getView(R.id.layout_author);
        contentLayout = (RelativeLayout) holder.getView(R.id.layout_content);
        followButton = (FXUnifyFollowBtn) holder.getView(R.id.btn_follow);
        sloganView = (TextView) holder.getView(R.id.tv_operate_header);
        if (TextUtils.isEmpty(data.cardSlogan)) {
            sloganView.setVisibility(View.GONE);
        } else {
            sloganView.setVisibility(View.VISIBLE);
            sloganView.setText(data.cardSlogan);
        }

        titleView.setText(data.title);
        AuthorViewHelper.updateReadColor(data.id, titleView);
        subtitleView.setText(data.recommendReason);
        // The slogan and the page-view count exclude each other: with a slogan the count becomes
        // INVISIBLE, which keeps its space in the layout, while without a slogan the slogan header
        // is GONE.
        if (!TextUtils.isEmpty(data.cardSlogan)) {
            pageViewView.setVisibility(View.INVISIBLE);
        } else {
            pageViewView.setVisibility(View.VISIBLE);
            pageViewView.setText(data.pageViewStr);
        }
        AuthorViewHelper.bindAuthorTag(holder, data.authorRole, data.authorGoodShop);
        JDImageUtils.displayImage(data.goodsPic, imageView);
        // An empty or null price shows the fixed no-quote text in its place.
        priceView.setText(TextUtils.isEmpty(data.price) ? "暂无报价" : data.price);
        authorLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        // Only isRec 1 shows the follow button; every bind attaches a new observer, so follow
        // changes land in this item's followState.
        if (data.isRec == 1) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setFollow(activity, followState, data.authorId);
            followButton.customFollowUtil.setOnFollowStateChangeObservable(new GoodsFollowObserver(this));
        } else {
            followButton.setVisibility(View.GONE);
        }
        FontsUtil.changeTextFont(pageViewView, 4098);
        FontsUtil.changeTextFont(priceView, 4098);
        bindAuthorHeader(holder);
    }

    @Override
    public final void onClick(View v) {
        // This sequence event is logged for every click on the card, before the id check, with a
        // label such as 5_3 for position 5.
        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Sequence", "关注页", position + "_3", "DiscoverFollow");
        int id = v.getId();
        if (id == R.id.layout_author) {
            JumpUtil.execJump(activity, data.authorPageJump, 4);
            // With a slogan the label is moduleIndex, an underscore and the jump URL from
            // AuthorViewHelper, so moduleIndex 2 gives 2_ followed by that URL.
            if (!TextUtils.isEmpty(data.cardSlogan)) {
                String label = moduleIndex + "_" + AuthorViewHelper.getJumpUrl(data.authorPageJump);
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentOperation", this.getClass().getName(), label, "DiscoverFollow");
            } else {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentInfo", this.getClass().getName(),
                        CustomMtaUtil.zuhe(new Object[]{data.authorId, data.id, data.subPosition, data.isRec, data.shop}), "DiscoverFollow");
            }
        } else if (id == R.id.layout_content) {
            // The entry is marked read through the same helper whose updateReadColor styles the
            // title on bind, before the jump runs.
            AuthorViewHelper.markRead(data.id, titleView);
            JumpUtil.execJump(activity, data.jump, 4);
            if (!TextUtils.isEmpty(data.cardSlogan)) {
                String label = moduleIndex + "_" + AuthorViewHelper.getJumpUrl(data.jump);
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_CardOperation", this.getClass().getName(), label, "DiscoverFollow");
            } else {
                // Without a slogan the label joins type, id, a fixed 1, style, subPosition,
                // appearance, isRec and skuImageFlag with underscores.
                JDMtaUtils.onClickWithPageId(activity, "Discover_FollowArticle", activity.getClass().getName(),
                        data.type + "_" + data.id + "_1_" + data.style + "_" + data.subPosition + "_" + data.appearance + "_" + data.isRec + "_" + skuImageFlag(data), "DiscoverFollow");
            }
        }
    }
}
