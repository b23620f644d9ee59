/*
 * A follow button shown as a single image. The constructor replaces the parent's child views with
 * its own layout. setFollowed and setNoFollow load the followed or not-followed URL into that
 * image, falling back to a local default picture when the URL is empty or loading fails. The URLs
 * have to be set before either call, because the setters alone do not refresh the image.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.custom.FaXianFollowBtn;

public class MatchFollowButton extends FaXianFollowBtn {

    private SimpleDraweeView imageView;
    /**
     * 已关注按钮图片网络地址
     */
    private String followedImageUrl;
    /**
     * 未关注时按钮图片网络地址
     */
    private String notFollowedImageUrl;

    public MatchFollowButton(Context context) {
        this(context, null);
    }

    public MatchFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drops any child views the parent constructor added, so only this layout is shown.
        removeAllViews();
        View matchFollowBtn = ImageUtil.inflate(context, R.layout.layout_match_follow_button, null);
        imageView = (SimpleDraweeView) matchFollowBtn.findViewById(R.id.iv_match_follow);
        addView(matchFollowBtn);
    }

    public void setFollowed() {
        JDDisplayImageOptions options = new JDDisplayImageOptions();
        options.showImageOnFail(R.mipmap.default_match_followed_button);
        options.showImageForEmptyUri(R.mipmap.default_match_followed_button);
        JDImageUtils.displayImage(followedImageUrl, imageView, options, false);
    }

    public void setNoFollow() {
        JDDisplayImageOptions options = new JDDisplayImageOptions();
        options.showImageOnFail(R.mipmap.default_match_follow_button);
        options.showImageForEmptyUri(R.mipmap.default_match_follow_button);
        JDImageUtils.displayImage(notFollowedImageUrl, imageView, options, false);
    }

    public final void setFollowedImageUrl(String url) {
        followedImageUrl = url;
    }

    public final void setNotFollowedImageUrl(String url) {
        notFollowedImageUrl = url;
    }

}
