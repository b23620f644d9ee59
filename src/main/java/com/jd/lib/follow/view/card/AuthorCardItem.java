/*
 * Binds one author feed card from the base item's data and handles its taps. bindEntity records
 * slogan and gift cards in AuthorViewHelper's shared collections, picks the slogan or the
 * page-view line, falls back from title to summary and loads the index image. For recommended
 * authors it wires the follow button to an AuthorCardFollowObserver that writes followState back
 * here. onClick sends a sequence event for every tap, then jumps to the author page or the content
 * and sends a slogan-specific or a regular event. bindEntity must run before onClick, since
 * titleView and the click listeners are set there.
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
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.view.widget.GiftDialog;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.FollowGiftDetailEntity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.common.widget.custom.FXUnifyFollowBtn;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.FontsUtil;

import java.util.List;

/**
 * 作者信息流卡片 (appearance 1): author header with follow button, title or summary and the index
 * image. A slogan card shows the slogan line instead of the page-view count.
 */
public final class AuthorCardItem extends AbstractAuthorItem implements View.OnClickListener {
    /**
     * Package-visible so the follow observer can reach the activity and check for
     * MyFollowActivity.
     */
    BaseActivity activity;
    /**
     * Only used as the first part of the slogan-card event values.
     */
    private int moduleIndex;
    /**
     * Kept from the last bind so onClick can mark that title as read.
     */
    private TextView titleView;
    /**
     * 0 means not followed; AuthorCardFollowObserver stores the follow result here.
     */
    int followState = 0;

    public AuthorCardItem(BaseActivity activity, int moduleIndex) {
        this.activity = activity;
        this.moduleIndex = moduleIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_card_author;
    }

    @Override
    public void bindEntity(ViewHolder holder, Context context) {
        super.bindEntity(holder, context);
        reportDefault();
        // Slogan cards and follow-gift cards are recorded like the sibling cards.
        if (hasCardSlogan()) {
            AuthorViewHelper.sloganCardIds.add(data.id);
        }
        // A gift card goes into exactly one of two collections: sloganGiftCardIds when it also has
        // a slogan, giftCardIds otherwise. A slogan card with a gift therefore sits in both
        // sloganCardIds and sloganGiftCardIds.
        if (data.hasFollowGift == 1) {
            if (hasCardSlogan()) {
                AuthorViewHelper.sloganGiftCardIds.add(data.id);
            } else {
                AuthorViewHelper.giftCardIds.add(data.id);
            }
        }
        titleView = holder.getView(R.id.title);
        TextView sloganView = holder.getView(R.id.tv_operate_header);
        TextView pvView = holder.getView(R.id.tv_pv);
        SimpleDraweeView imageView = holder.getView(R.id.image);
        LinearLayout authorLayout = holder.getView(R.id.layout_author);
        LinearLayout contentLayout = holder.getView(R.id.layout_content);
        FXUnifyFollowBtn followButton = holder.getView(R.id.btn_follow);

        // The slogan and page-view lines never show together. Without a slogan, an empty
        // pageViewStr hides the page-view view.
        if (hasCardSlogan()) {
            sloganView.setVisibility(View.VISIBLE);
            sloganView.setText(data.cardSlogan);
            pvView.setVisibility(View.GONE);
        } else {
            sloganView.setVisibility(View.GONE);
            pvView.setVisibility(TextUtils.isEmpty(data.pageViewStr) ? View.GONE : View.VISIBLE);
            pvView.setText(data.pageViewStr);
        }
        // Falls back to the summary when the title is empty.
        titleView.setText(TextUtils.isEmpty(data.title) ? data.summary : data.title);
        AuthorViewHelper.updateReadColor(data.id, titleView);
        // The image view is hidden for an empty URL, so a recycled view does not display the
        // previous card's image.
        if (TextUtils.isEmpty(data.indexImage)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            JDImageUtils.displayImage(data.indexImage, imageView);
        }
        AuthorViewHelper.bindAuthorTag(holder, data.authorRole, data.authorGoodShop);
        // Both areas share this listener; onClick tells them apart by view id.
        authorLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        // The follow button shows only for recommended authors (isRec == 1).
        if (data.isRec == 1) {
            followButton.setVisibility(View.VISIBLE);
            // followState lives on this item, so a rebind shows the last result the observer
            // stored rather than resetting to 0. A new observer is set on every bind.
            followButton.setFollow(activity, followState, data.authorId, data.hasFollowGift);
            followButton.customFollowUtil.setOnFollowStateChangeObservable(new AuthorCardFollowObserver(this));
        } else {
            followButton.setVisibility(View.GONE);
        }
        // Applied even when pvView is hidden.
        FontsUtil.changeTextFont(pvView, 4098);
        bindAuthorHeader(holder);
    }

    @Override
    public void onClick(View v) {
        // Sent before the id check, so every tap on either area reports the list position with
        // suffix 3.
        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Sequence", "关注页", position + "_3", "DiscoverFollow");
        int id = v.getId();
        if (id == R.id.layout_author) {
            JumpUtil.execJump(activity, data.authorPageJump, 4);
            if (hasCardSlogan()) {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentOperation", getClass().getName(),
                        moduleIndex + "_" + AuthorViewHelper.getJumpUrl(data.authorPageJump), "DiscoverFollow");
            } else {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentInfo", getClass().getName(),
                        CustomMtaUtil.zuhe(data.authorId, data.id, data.subPosition, data.isRec, data.shop), "DiscoverFollow");
            }
        } else if (id == R.id.layout_content) {
            // Marked read before the jump, using the titleView kept from the latest bind.
            AuthorViewHelper.markRead(data.id, titleView);
            JumpUtil.execJump(activity, data.jump, 4);
            if (hasCardSlogan()) {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_CardOperation", getClass().getName(),
                        moduleIndex + "_" + AuthorViewHelper.getJumpUrl(data.jump), "DiscoverFollow");
            } else {
                // The value joins type, id, a fixed 1, style, subPosition, appearance, isRec and
                // skuImageFlag(data) with underscores.
                JDMtaUtils.onClickWithPageId(activity, "Discover_FollowArticle", activity.getClass().getName(),
                        data.type + "_" + data.id + "_1_" + data.style + "_" + data.subPosition + "_" + data.appearance + "_" + data.isRec + "_" + skuImageFlag(data), "DiscoverFollow");
            }
        }
    }

    /**
     * Called from AuthorCardFollowObserver.updateGiftUI with the gifts of a follow.
     */
    void showGiftDialog(String jumpUrl, List<FollowGiftDetailEntity> gifts) {
        // A closing window cannot show a dialog.
        if (!activity.isFinishing()) {
            // The jump url is no title: with none the dialog shows its own gift title.
            new GiftDialog(activity, R.style.Dialog_FullscreenTransparent, null, gifts).show();
        }
    }

    /**
     * The single slogan test used for recording, binding and click events. A null or empty
     * cardSlogan both count as no slogan.
     */
    private boolean hasCardSlogan() {
        return !TextUtils.isEmpty(data.cardSlogan);
    }
}
