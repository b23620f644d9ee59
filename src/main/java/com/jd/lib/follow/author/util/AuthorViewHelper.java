/*
 * Static helpers that turn server values into display text (counts, jump URLs, floor titles) and
 * bind them onto list-item views: like and comment rows, thumbnail strips, tags and round images.
 * Several public static sets collect ids that joinIds flattens into one string and clearIds
 * empties. These sets are shared by every caller in the process. A like click goes through
 * clickLike, which hands a ZanStatusListener to NewZanUtil; that listener redraws the like views
 * first and then reports to the caller's LikeCallback. Read state lives in StateManager: markRead
 * records an id and recolors its title, while updateReadColor only recolors.
 */
package com.jd.lib.follow.author.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.jd.lib.follow.config.FollowConfig;
import com.jd.lib.follow.model.entity.FollowAuthorInfoEntity;
import com.jd.lib.follow.model.entity.ZanEntity;
import com.jd.lib.follow.model.entity.match.FloorStyleEntity;
import com.jd.lib.follow.model.entity.match.FloorTitleEntity;
import com.weltetia.app.discover.StateManager;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.app.util.image.display.JDRoundedBitmapDisplayer;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.NewZanUtil;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.FontsUtil;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class AuthorViewHelper {
    /**
     * Pixel sizes are computed once, when the class is initialized, from the display density at
     * that moment.
     */
    public static final int dp14 = DPIUtil.dip2px(14.0f);
    public static final int dp17 = DPIUtil.dip2px(17.0f);
    public static final int dp17Half = DPIUtil.dip2px(17.5f);
    public static final int dpMinus7 = DPIUtil.dip2px(-7.0f);

    /**
     * These are declared as HashSet but built as LinkedHashSet, so duplicate ids are dropped and
     * joinIds emits ids in the order they were first added.
     */
    public static HashSet<String> brandExpoIds = new LinkedHashSet();
    public static HashSet<String> sloganCardIds = new LinkedHashSet();
    public static HashSet<String> giftCardIds = new LinkedHashSet();
    public static HashSet<String> sloganGiftCardIds = new LinkedHashSet();
    public static HashSet<String> recomTopicIds = new LinkedHashSet();
    public static int followPlan = 1;
    public static String tabName;
    public static String recClk;

    /**
     * Appends each id followed by "_", then trims the last character. For example {"a","b"} gives
     * "a_b_" and then "a_b", and an empty set gives "".
     */
    public static String joinIds(HashSet<String> ids) {
        StringBuilder idsString = new StringBuilder();
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            idsString.append(iterator.next() + "_");
        }
        String idString = idsString.toString();
        if (idString != null && idString.length() > 1) {
            return idString.substring(0, idString.length() - 1);
        }
        return "";
    }

    public static void clearIds(HashSet<String> toDel) {
        toDel.clear();
    }

    /**
     * Defaults apply field by field: a missing document, name or color falls back to defaultTitle
     * or the fixed gradient colors. A null floorInterfaceData gets the same defaults but leaves
     * both icon URLs unset.
     */
    public static FloorTitleEntity buildFloorTitle(FloorStyleEntity floorInterfaceData, String defaultTitle) {
        FloorTitleEntity floorTitleElement = new FloorTitleEntity();
        if (floorInterfaceData != null) {
            if (floorInterfaceData.document != null) {
                floorTitleElement.title = !TextUtils.isEmpty(floorInterfaceData.document.documentName) ? floorInterfaceData.document.documentName : defaultTitle;
                floorTitleElement.titleBeginColor = TextUtils.isEmpty(floorInterfaceData.document.color0) ? "#FF6E00" : floorInterfaceData.document.color0;
                floorTitleElement.titleEndColor = TextUtils.isEmpty(floorInterfaceData.document.color1) ? "#FF4A7D" : floorInterfaceData.document.color1;
            } else {
                floorTitleElement.title = defaultTitle;
                floorTitleElement.titleBeginColor = "#FF6E00";
                floorTitleElement.titleEndColor = "#FF4A7D";
            }
            if (floorInterfaceData.icon == null || floorInterfaceData.icon.size() <= 0) {
                floorTitleElement.leftIconUrl = "";
                floorTitleElement.rightIconUrl = "";
            } else {
                // An icon with position "0" sets the left URL. Any other position, including an
                // empty one, sets the right URL, and a later icon overwrites an earlier one in the
                // same slot.
                for (int i = 0; i < floorInterfaceData.icon.size(); i++) {
                    String position = TextUtils.isEmpty(floorInterfaceData.icon.get(i).iconPosition) ? "" : floorInterfaceData.icon.get(i).iconPosition;
                    String iconUrl = TextUtils.isEmpty(floorInterfaceData.icon.get(i).iconUrl) ? "" : floorInterfaceData.icon.get(i).iconUrl;
                    if ("0".equals(position)) {
                        floorTitleElement.leftIconUrl = iconUrl;
                    } else {
                        floorTitleElement.rightIconUrl = iconUrl;
                    }
                }
            }
        } else {
            floorTitleElement.title = defaultTitle;
            floorTitleElement.titleBeginColor = "#FF6E00";
            floorTitleElement.titleEndColor = "#FF4A7D";
        }
        return floorTitleElement;
    }

    /**
     * Unparseable or non-positive input gives "0" and values below 10000 are shown unchanged.
     * Larger values are shown in units of 万 with at most one decimal.
     */
    public static String formatCount(String number) {
        long countNum = 0;
        try {
            // Long.parseLong also throws NumberFormatException for null, so null input ends up as
            // "0" too.
            countNum = Long.parseLong(number);
        } catch (NumberFormatException e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        if (countNum <= 0) {
            return "0";
        }
        if (countNum < 10000.0d) {
            return String.valueOf(countNum);
        }
        // Only values above 9999000 are capped; 9999000 itself still formats as "999.9万".
        if (countNum > 9999000) {
            return "999.9万+";
        }
        // For example 12345 gives 1.2345 and then "1.2". 10000 gives "1.0", and the two regexes
        // strip the trailing zero and then the dot, leaving "1万".
        String s = String.format("%.1f", countNum / 10000.0d);
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s + "万";
    }

    /**
     * Only a jump whose des is "m" yields a URL, read from its "url" parameter. A null jump, any
     * other des, or an empty value returns "".
     */
    public static String getJumpUrl(JumpEntity jump) {
        String url = "";
        if (jump != null && !TextUtils.isEmpty(jump.des)) {
            if (jump.des.equals("m")) {
                url = (String) jump.getParamValue("url");
            }
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url;
    }

    /**
     * Acts only on ids not yet read, marking them and recoloring at once. A title whose id is
     * already read is not recolored by this call.
     */
    public static void markRead(String id, TextView titleView) {
        if (titleView != null && !StateManager.isReaded(id)) {
            StateManager.updateIdReaded(id);
            updateReadColor(id, titleView);
        }
    }

    public static void updateReadColor(String rid, TextView titleView) {
        if (titleView != null) {
            // Read titles turn grey; unread ones use FollowConfig.HIGHLIGHT_COLOR.
            titleView.setTextColor(StateManager.isReaded(rid) ? Color.parseColor("#989898") : FollowConfig.HIGHLIGHT_COLOR);
        }
    }

    /**
     * The row appears only when showLike is 1. hasLiked 1 selects the liked icon and a red count,
     * and any other value selects the plain icon and a grey count; ZanStatusListener applies the
     * same pairs after a click.
     */
    public static void bindLikeView(LinearLayout like, SimpleDraweeView likeIcon, TextView likeNum, FollowAuthorInfoEntity data) {
        if (data.showLike == 1) {
            like.setVisibility(View.VISIBLE);
            if (data.hasLiked == 1) {
                JDImageUtils.displayImage("res:///" + R.mipmap.follow_card_has_liked_icon, likeIcon);
                setCountText(likeNum, data.likeNumStr, Color.parseColor("#fb2020"));
            } else {
                JDImageUtils.displayImage("res:///" + R.mipmap.follow_card_like_icon, likeIcon);
                setCountText(likeNum, data.likeNumStr, Color.parseColor("#979797"));
            }
        } else {
            like.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private so ZanStatusListener can reuse it. An empty or "0" count hides the text view
     * rather than showing zero.
     */
    static void setCountText(TextView countTv, String txt, int color) {
        if (TextUtils.isEmpty(txt) || "0".equals(txt)) {
            countTv.setVisibility(View.GONE);
            return;
        }
        countTv.setVisibility(View.VISIBLE);
        countTv.setText(txt);
        countTv.setTextColor(color);
    }

    /**
     * Uses the same visibility rule as the like row, but the count keeps whatever text color it
     * already has.
     */
    public static void bindCommentView(LinearLayout comment, TextView commentNum, FollowAuthorInfoEntity data) {
        if (data.showComment == 1) {
            comment.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(data.commentNumStr) || "0".equals(data.commentNumStr)) {
                commentNum.setVisibility(View.GONE);
                return;
            }
            commentNum.setVisibility(View.VISIBLE);
            commentNum.setText(data.commentNumStr);
            return;
        }
        comment.setVisibility(View.GONE);
    }

    /**
     * placeHolderType -1 uses the default author drawable for the empty, failed and loading
     * states. 0 and every other value set a numeric placeholder plus a rounded displayer, and
     * differ only in that placeholder.
     */
    public static void displayAuthorImage(String url, ImageView view, int placeHolderType) {
        JDDisplayImageOptions imageLoadOptions = new JDDisplayImageOptions();
        switch (placeHolderType) {
            case -1:
                imageLoadOptions.showImageForEmptyUri(com.weltetia.common.R.drawable.default_author_img_jd);
                imageLoadOptions.showImageOnFail(com.weltetia.common.R.drawable.default_author_img_jd);
                imageLoadOptions.showImageOnLoading(com.weltetia.common.R.drawable.default_author_img_jd);
                break;
            case 0:
                imageLoadOptions.setPlaceholder(18);
                imageLoadOptions.displayer(new JDRoundedBitmapDisplayer(200));
                break;
            default:
                imageLoadOptions.setPlaceholder(17);
                imageLoadOptions.displayer(new JDRoundedBitmapDisplayer(200));
                break;
        }

        JDImageUtils.displayImage(url, view, imageLoadOptions);
    }

    /**
     * A null entity is ignored. The listener built here updates the entity's own like views before
     * it calls callback.
     */
    public static void clickLike(BaseActivity activity, ZanEntity entity, LikeCallback callback) {
        if (entity == null) {
            return;
        }
        NewZanUtil.clickZan(activity, entity.type, entity.id, entity.cancelZan, new ZanStatusListener(activity, entity, callback));
    }

    public interface LikeCallback {
        void onLikeResult(int hasLiked, String likeNumStr);
    }

    /**
     * The strip needs at least three URLs or it is hidden; only the first three are shown and any
     * extras are ignored.
     */
    public static void bindSmallImages(ViewHolder holder, ArrayList<String> smallImages, String skuNum) {
        if (holder == null) {
            return;
        }
        View smallContent = holder.getView(R.id.small_content);
        if (smallImages == null || smallImages.size() < 3) {
            smallContent.setVisibility(View.GONE);
            return;
        } else {
            smallContent.setVisibility(View.VISIBLE);
        }
        displaySmallImage(smallImages.get(0), (SimpleDraweeView) holder.getView(R.id.small_img1));
        displaySmallImage(smallImages.get(1), (SimpleDraweeView) holder.getView(R.id.small_img2));
        displaySmallImage(smallImages.get(2), (SimpleDraweeView) holder.getView(R.id.small_img3));
        FontsUtil.changeTextFont((TextView) holder.getView(R.id.small_sku_num));
        ((TextView) holder.getView(R.id.small_sku_num)).setText(skuNum);
    }

    /**
     * Corners are rounded twice, by the displayer given to the loader and by the drawee
     * hierarchy's rounding params, both at 2dp.
     */
    private static void displaySmallImage(String url, SimpleDraweeView targetView) {
        JDImageUtils.displayImage(url, targetView, new JDDisplayImageOptions().displayer(new JDRoundedBitmapDisplayer(DPIUtil.dip2px(2f))));
        targetView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(DPIUtil.dip2px(2f)));
    }

    /**
     * 作者标签：有文字时显示文字，否则有图片地址时显示图片
     */
    public static void bindAuthorTag(ViewHolder holder, String text, String imageUrl) {
        // Any exception thrown while finding or updating the views is caught and dropped, so
        // binding stops where it failed and the caller never sees it.
        if (holder == null) {
            return;
        }
        try {
            TextView tv = (TextView) holder.getView(R.id.tv_author_tag);
            SimpleDraweeView sv = (SimpleDraweeView) holder.getView(R.id.sv_author_tag);
            if (!TextUtils.isEmpty(text)) {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
                sv.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(imageUrl)) {
                tv.setVisibility(View.GONE);
                sv.setVisibility(View.VISIBLE);
                JDImageUtils.displayImage(imageUrl, sv, null, false);
            } else {
                tv.setVisibility(View.GONE);
                sv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
