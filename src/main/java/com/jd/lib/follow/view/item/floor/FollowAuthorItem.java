/*
 * Binds one author content card and drives its inline video. bindEntity fills the header, the
 * title, the slogan or page views, the shared gift-card id collections and the cover. For
 * appearance 614 it wires an ItemVideoView into videoView; every other appearance stops any
 * leftover playback and clears videoView. The scroll host then calls isVisibleEnough, isPlaying
 * and startAutoPlay, and all three do nothing while videoView is null. Taps on the author or
 * content area jump and report, and the follow button's observer writes back into followState.
 */
package com.jd.lib.follow.view.item.floor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.author.util.AuthorViewHelper;
import com.jd.lib.follow.view.card.AbstractAuthorItem;
import com.jd.lib.follow.view.widget.GiftDialog;
import com.jd.lib.follow.view.widget.followvideo.ItemVideoView;
import com.jd.lib.follow.view.widget.followvideo.PlayerStateView;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.FollowGiftDetailEntity;
import com.weltetia.common.jump.JumpUtil;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.common.widget.custom.FXUnifyFollowBtn;
import com.weltetia.common.widget.custom.contentutils.ContentCommonUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 作者内容卡片 (appearances 611-614): author header with follow button, title or summary, the
 * index image and page views (or the card slogan). Appearance 614 plays data.playUrl in place of the image, and
 * FollowFragment starts it when enough of the video is on screen.
 */
public final class FollowAuthorItem extends AbstractAuthorItem implements View.OnClickListener {
    /**
     * Package-visible for FollowAuthorFollowObserver, which reports and opens the gift dialog
     * through it.
     */
    final BaseActivity activity;
    /**
     * Goes in front of the jump url in the slogan-card click reports.
     */
    private final int moduleIndex;
    /**
     * 0 means not followed; FollowAuthorFollowObserver stores the follow result here.
     */
    int followState = 0;
    private TextView titleView;
    /**
     * itemView and videoContent are kept from the last bind, and isVisibleEnough measures against
     * them.
     */
    private View itemView;
    private View videoContent;
    /**
     * Set only while the bound card is a video card (614), so the autoplay calls do nothing
     * otherwise.
     */
    private ItemVideoView videoView;
    /**
     * Screen width minus 24dp, fixed at construction; e.g. 1080px wide at density 3 gives 1080 -
     * 72 = 1008.
     */
    private final int videoWidth = DPIUtil.getWidth() - DPIUtil.dip2px(24);
    /**
     * A 16:9 box by integer division: 1008 * 9 / 16 = 567.
     */
    private final int videoHeight = videoWidth * 9 / 16;

    public FollowAuthorItem(BaseActivity activity, int moduleIndex) {
        this.activity = activity;
        this.moduleIndex = moduleIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_floor_author;
    }

    @Override
    public void bindEntity(ViewHolder holder, Context context) {
        super.bindEntity(holder, context);
        reportDefault();
        itemView = holder.itemView;
        titleView = holder.getView(R.id.title);
        TextView pvView = holder.getView(R.id.tv_pv);
        FXUnifyFollowBtn followButton = holder.getView(R.id.btn_follow);
        videoContent = holder.getView(R.id.video_content);
        SimpleDraweeView coverView = holder.getView(R.id.cover_img);
        ItemVideoView boundVideoView = holder.getView(R.id.video_view);
        PlayerStateView playerStateView = holder.getView(R.id.player_state);

        // Author header
        AuthorViewHelper.displayAuthorImage(data.authorPic, (SimpleDraweeView) holder.getView(R.id.head_icon), 0);
        ((TextView) holder.getView(R.id.author)).setText(data.authorName);
        ContentCommonUtil.setViewVisible((TextView) holder.getView(R.id.tv_update_time), data.showTime);
        AuthorViewHelper.bindAuthorTag(holder, data.authorRole, data.authorGoodShop);

        // An empty title falls back to the summary; the read state then recolors it by id.
        titleView.setText(TextUtils.isEmpty(data.title) ? data.summary : data.title);
        AuthorViewHelper.updateReadColor(data.id, titleView);
        // A slogan card shows the slogan line in place of the page views, as the sibling cards do.
        TextView sloganView = holder.getView(R.id.tv_operate_header);
        if (hasCardSlogan()) {
            // The id is recorded on every bind of a slogan card, in a collection shared through
            // AuthorViewHelper.
            AuthorViewHelper.sloganCardIds.add(data.id);
            sloganView.setVisibility(View.VISIBLE);
            sloganView.setText(data.cardSlogan);
            pvView.setVisibility(View.GONE);
        } else {
            sloganView.setVisibility(View.GONE);
            pvView.setVisibility(TextUtils.isEmpty(data.pageViewStr) ? View.GONE : View.VISIBLE);
            pvView.setText(data.pageViewStr);
        }
        // Gift cards go into one of two shared collections, split by whether the card shows a
        // slogan.
        if (data.hasFollowGift == 1) {
            if (hasCardSlogan()) {
                AuthorViewHelper.sloganGiftCardIds.add(data.id);
            } else {
                AuthorViewHelper.giftCardIds.add(data.id);
            }
        }
        FontsUtil.changeTextFont(pvView, 4098);

        // The box always gets the 16:9 size, whether it holds the video or only the cover image.
        ViewGroup.LayoutParams params = videoContent.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        videoContent.setLayoutParams(params);
        // The cover is loaded for every appearance, 614 included.
        JDImageUtils.displayImage(data.indexImage, coverView);
        if (data.appearance == 614) {
            videoContent.setVisibility(View.VISIBLE);
            boundVideoView.setVisibility(View.VISIBLE);
            playerStateView.setVisibility(View.VISIBLE);
            boundVideoView.bindData(data);
            boundVideoView.bindStateView(playerStateView);
            // Only this branch sets videoView, which turns on the autoplay methods.
            videoView = boundVideoView;
        } else {
            // A recycled holder may still be playing the video of an earlier 614 card.
            if (boundVideoView.isPlaying()) {
                boundVideoView.stopPlay();
            }
            boundVideoView.setVisibility(View.GONE);
            playerStateView.setVisibility(View.GONE);
            // Without an index image the whole box is hidden rather than left as an empty 16:9
            // gap.
            videoContent.setVisibility(TextUtils.isEmpty(data.indexImage) ? View.GONE : View.VISIBLE);
            videoView = null;
        }

        holder.getView(R.id.layout_author).setOnClickListener(this);
        holder.getView(R.id.layout_content).setOnClickListener(this);
        // Only recommended authors (isRec == 1) get a follow button.
        if (data.isRec == 1) {
            followButton.setVisibility(View.VISIBLE);
            // The button is fed followState, not data, so a result the observer stored survives a
            // rebind of this item.
            followButton.setFollow(activity, followState, data.authorId, data.hasFollowGift);
            // The observer holds this item, so follow results land in followState and gift data
            // reaches showGiftDialog.
            followButton.customFollowUtil.setOnFollowStateChangeObservable(new FollowAuthorFollowObserver(this));
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The sequence report with suffix _3 goes out for both areas, before the id is checked.
        JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_Sequence", "关注页", position + "_3", "DiscoverFollow");
        int id = v.getId();
        if (id == R.id.layout_author) {
            JumpUtil.execJump(activity, data.authorPageJump, 4);
            // Slogan cards report moduleIndex and the jump url; other cards report the author
            // fields joined by CustomMtaUtil.zuhe.
            if (hasCardSlogan()) {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentOperation", getClass().getName(),
                        moduleIndex + "_" + AuthorViewHelper.getJumpUrl(data.authorPageJump), "DiscoverFollow");
            } else {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_TalentInfo", getClass().getName(),
                        CustomMtaUtil.zuhe(data.authorId, data.id, data.subPosition, data.isRec, data.shop), "DiscoverFollow");
            }
        } else if (id == R.id.layout_content) {
            // markRead gets the id and the title view kept from bind, so the title recolors before
            // the jump.
            AuthorViewHelper.markRead(data.id, titleView);
            JumpUtil.execJump(activity, data.jump, 4);
            if (hasCardSlogan()) {
                JDMtaUtils.onClickWithPageId(activity, "DiscoverFollow_CardOperation", getClass().getName(),
                        moduleIndex + "_" + AuthorViewHelper.getJumpUrl(data.jump), "DiscoverFollow");
            } else {
                // The fields run type_id_1_style_subPosition_appearance_isRec, e.g.
                // 2_100_1_0_3_614_1.
                JDMtaUtils.onClickWithPageId(activity, "Discover_FollowArticle", activity.getClass().getName(),
                        data.type + "_" + data.id + "_1_" + data.style + "_" + data.subPosition + "_" + data.appearance + "_" + data.isRec, "DiscoverFollow");
            }
        }
    }

    /**
     * top is how far the card reaches above the list, topFromBottom how far it reaches below the
     * visible bottom. True while at least half of the video is on screen; otherwise playback stops.
     */
    public boolean isVisibleEnough(int top, int topFromBottom) {
        // A card with no video is never counted as visible, and there is nothing to stop.
        if (videoView == null) {
            return false;
        }
        // Summing getTop from videoContent up to, but not including, itemView gives the box's
        // offset inside the card; the walk ends early at null if the box is not under itemView.
        int videoTop = 0;
        for (View v = videoContent; v != null && v != itemView; v = (View) v.getParent()) {
            videoTop += v.getTop();
        }
        int height = videoContent.getMeasuredHeight();
        // The space inside the card below the box.
        int belowVideo = itemView.getMeasuredHeight() - videoTop - height;
        // The hidden part is what the top overhang cuts into the box plus what the bottom overhang
        // cuts. E.g. card 800 tall, box at 200 and 400 tall, belowVideo 200: top 300 hides 100,
        // and 200 <= 400 gives true. Top 450 hides 250, and 500 > 400 stops playback and returns
        // false.
        int hidden = Math.max(0, top - videoTop) + Math.max(0, topFromBottom - belowVideo);
        // A box not yet measured (height 0) is never visible enough.
        if (height > 0 && hidden * 2 <= height) {
            return true;
        }
        // Because this check runs on scroll, playback ends on a card as soon as it fails.
        videoView.stopPlay();
        return false;
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * Reports the autoplay exposure, then starts the video. False when the card has no video.
     */
    public boolean startAutoPlay() {
        if (videoView == null) {
            return false;
        }
        // The exposure is sent even if startPlay then returns false. The last field is the stored
        // value under NavigationBar_Discover_RedPoint, or 0 when none is stored.
        JDMtaUtils.sendExposureData(activity, getClass().getName(), "DiscoverFollow", "", "DiscoverFollow_VideoAutoPlay",
                data.id + "_" + data.subPosition + "_" + data.isRec + "_" + SharedPreferencesUtil.getInt("NavigationBar_Discover_RedPoint", 0), "", "", "");
        return videoView.startPlay();
    }

    private boolean hasCardSlogan() {
        // A null or an empty slogan both count as none.
        return !TextUtils.isEmpty(data.cardSlogan);
    }

    void showGiftDialog(String jumpUrl, List<FollowGiftDetailEntity> gifts) {
        // A dialog on a finishing activity is skipped.
        if (!activity.isFinishing()) {
            // The jump url is no title: with none the dialog shows its own gift title.
            new GiftDialog(activity, R.style.Dialog_FullscreenTransparent, null, gifts).show();
        }
    }
}
