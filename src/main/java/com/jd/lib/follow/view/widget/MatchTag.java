/*
 * Floating label over an image: a blinking anchor icon and one text on its left or right.
 * setImageUrls stores optional icon URL parts, and showText fills the chosen side, loads the icon
 * and starts the blink. positionAfterLayout defers placement to a layout listener, and
 * updatePosition moves the view with setX and setY, keeping it inside the given bounds by
 * narrowing the text's maximum width. The fade animation is built once and restarted on every
 * showText and each time the window becomes visible.
 */
package com.jd.lib.follow.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.follow.R;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.jdsdk.utils.DPIUtil;
import com.weltetia.jdsdk.utils.FontsUtil;

/**
 * 匹配商品的图片悬浮标签
 */

public class MatchTag extends LinearLayout {
    SimpleDraweeView anchorIcon;
    TextView leftText;
    TextView rightText;
    /**
     * Host and path are joined in showText, with null treated as empty.
     */
    String imageHost;
    String imagePath;

    /**
     * Margin kept between the label and a side bound when the label is clamped.
     */
    final int edgeGap = DPIUtil.dip2px(10);
    public static final int spacing = DPIUtil.dip2px(10);
    public static final int gapWidth = DPIUtil.dip2px(6.5f);
    private AlphaAnimation blinkAnimation;

    public MatchTag(Context context) {
        super(context);
        initViews();
    }

    public MatchTag(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MatchTag(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With a null root, the XML layout params of match_tag's root are not applied; addView
        // gives it default params.
        View myself = LayoutInflater.from(getContext()).inflate(R.layout.match_tag, null);
        addView(myself);
        anchorIcon = myself.findViewById(R.id.iv_anchor_icon);
        leftText = myself.findViewById(R.id.tv_left);
        rightText = myself.findViewById(R.id.tv_right);
    }

    /**
     * text 长度不一致 位置不固定，所以需计算位置
     */
    public final void positionAfterLayout(final int finalLeft, final int finalRight, final int anchorY, final float anchorX, final float textWidth, final int direct, final String text) {
        final ViewTreeObserver observer = getViewTreeObserver();
        // No positioning happens here; every argument goes to a MatchTagLayoutListener on the view
        // tree observer, which runs after a layout pass, once measured sizes exist.
        observer.addOnGlobalLayoutListener(new MatchTagLayoutListener(this, finalLeft, text, finalRight, textWidth, anchorX, anchorY, direct));
    }

    /**
     * 根据锚点和左右边界摆放标签，direct 为 0 时文字在锚点左侧，否则在右侧
     */
    void updatePosition(int direct, int anchorX, int anchorY, float leftBound, float rightBound) {
        // With spacing 20, gapWidth 13 and edgeGap 20 px, anchorX 200, width 300, paddingRight 0
        // and leftBound 0, the left case gives 200-300+10 = -90 < 0, so X becomes 20 and the left
        // text's max width becomes 200-10-0-13-20 = 157.
        int measuredWidth = getMeasuredWidth();
        if (direct == 0) {
            if (anchorX - measuredWidth + spacing / 2 + getPaddingRight() < leftBound) {
                setX(edgeGap + leftBound);
                leftText.setMaxWidth(anchorX - spacing / 2 - (int) leftBound - gapWidth - edgeGap);
            } else {
                setX(anchorX - measuredWidth + getPaddingRight() + spacing / 2);
            }
        } else {
            // Right case: the left edge sits just left of the anchor, and with rightBound 700 the
            // right text's max width is 700-200-10-13-20 = 457. Position is never clamped here;
            // only the text width is limited.
            setX(anchorX - getPaddingLeft() - spacing / 2);
            rightText.setMaxWidth((int) (rightBound - anchorX - spacing / 2 - gapWidth - edgeGap));
        }
        // spacing / 2 uses integer division, so an odd spacing loses half a pixel.
        setY(anchorY - getPaddingTop() - spacing / 2);
    }

    void showText(int direct, String text) {
        if (direct == 0) {
            rightText.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(text);
        } else {
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
        }
        // Nothing is loaded when both parts are empty, so the icon keeps its layout default;
        // otherwise a failed or empty URI falls back to match_point_icon.
        if (!TextUtils.isEmpty(imageHost) || !TextUtils.isEmpty(imagePath)) {
            JDImageUtils.displayImage((imageHost == null ? "" : imageHost) + (imagePath == null ? "" : imagePath), anchorIcon,
                    new JDDisplayImageOptions().showImageForEmptyUri(R.mipmap.match_point_icon)
                    .showImageOnFail(R.mipmap.match_point_icon), false);
        }
        // Both texts get the same font, whichever one is visible.
        FontsUtil.changeTextFont(rightText, 4098);
        FontsUtil.changeTextFont(leftText, 4098);
        startBlinkAnimation();
    }

    /**
     * Both sides are set to 11 sp, so the size holds whichever side showText later shows.
     */
    public final void setSmallTextSize() {
        leftText.setTextSize(11);
        rightText.setTextSize(11);
    }

    final void startBlinkAnimation() {
        if (anchorIcon != null) {
            // Built lazily once and reused: alpha goes from 1 to 0.5 in 400 ms, then reverses,
            // forever.
            if (blinkAnimation == null) {
                blinkAnimation = new AlphaAnimation(1.0f, 0.5f);
                blinkAnimation.setDuration(400);
                blinkAnimation.setRepeatMode(ValueAnimator.REVERSE);
                blinkAnimation.setRepeatCount(ValueAnimator.INFINITE);
            }
            anchorIcon.startAnimation(blinkAnimation);
        }
    }

    /**
     * 设置图片的域名和路径
     *
     * @param host 域名
     * @param path 路径
     */
    public final void setImageUrls(String host, String path) {
        // Must be called before showText, which is the only place these are read.
        imageHost = host;
        imagePath = path;
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Restarts the shared blink each time the window becomes visible again.
        if (visibility == View.VISIBLE) {
            startBlinkAnimation();
        }
    }
}
