/*
 * Places a text tag over an image at a percentage anchor point and makes it blink. bind registers
 * an AnchorTagPreDrawListener when the entity, its articleSku and the head view are all present,
 * and otherwise hides the tag. The static helpers layoutTag, bindText and resetPreDrawCount take
 * the tag as a parameter and work on its package-visible fields. direct 0 puts the text in
 * leftTag, ending at the anchor; any other value puts it in rightTag, starting at the anchor.
 * startBlink runs a looping alpha animation on the container, and it restarts whenever the window
 * becomes visible.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.jd.lib.follow.model.entity.match.AnchorTagEntity;
import com.weltetia.jdsdk.utils.DPIUtil;

public class AnchorTag extends LinearLayout {
    LinearLayout container;
    ImageView leftArrow;
    TextView leftTag;
    ImageView rightArrow;
    TextView rightTag;
    /**
     * When non-empty, bindText shows this text instead of articleSku.title.
     */
    String titleOverride;
    private Animation fadeAnimation;
    /**
     * Reset to 0 by resetPreDrawCount.
     */
    int preDrawCount = 0;
    private long animationDuration = 400;
    /**
     * While false, bindText hides both arrows.
     */
    boolean showArrows = false;
    /**
     * 5 dp, converted to pixels, used as the gap at the left edge and when capping tag widths in
     * layoutTag.
     */
    int arrowSpacing = DPIUtil.dip2px(5);

    public AnchorTag(Context context) {
        this(context, null);
    }

    public AnchorTag(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorTag(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null root means the layout's root layout attributes are not applied;
        // the inflated view becomes this layout's child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.anchor_tag, null);
        addView(view);
        container = (LinearLayout) view.findViewById(R.id.ll_anchor);
        leftArrow = (ImageView) view.findViewById(R.id.iv_left_arrow);
        leftTag = (TextView) view.findViewById(R.id.tv_left_tag);
        rightArrow = (ImageView) view.findViewById(R.id.iv_right_arrow);
        rightTag = (TextView) view.findViewById(R.id.tv_right_tag);
    }

    public final void bind(AnchorTagEntity entity, View recyclerHeadView) {
        if (entity != null && recyclerHeadView != null && entity.articleSku != null) {
            getViewTreeObserver().addOnPreDrawListener(new AnchorTagPreDrawListener(this, this, entity, recyclerHeadView));
        } else {
            setVisibility(GONE);
        }
    }

    public final void setTitleOverride(String text) {
        titleOverride = text;
    }

    public final void setTagTextSize() {
        leftTag.setTextSize(11f);
        rightTag.setTextSize(11f);
    }

    /**
     * startBlink only animates when the container has at least one child, so content has to be set
     * here before blinking has any effect.
     */
    public final void setContentView(View view) {
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * The animation is built once and reused: alpha goes from 1 to 0.5 and back, 400 ms each way,
     * repeating without end.
     */
    final void startBlink() {
        if (container != null && container.getChildCount() > 0) {
            if (fadeAnimation == null) {
                fadeAnimation = new AlphaAnimation(1, 0.5f);
                // 动画反方向执行（消失-出现）
                fadeAnimation.setRepeatMode(Animation.REVERSE);
                // 动画循环播放
                fadeAnimation.setRepeatCount(Animation.INFINITE);
                // 动画持续时间
                fadeAnimation.setDuration(animationDuration);
            }
            container.startAnimation(fadeAnimation);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Restarts the blink each time the window becomes visible.
        if (visibility == VISIBLE) {
            startBlink();
        }
    }

    // 按锚点百分比定位标签，并限制文字宽度不超出左右边界
    static void layoutTag(AnchorTag tag, AnchorTagEntity entity, float left, float right, int height) {
        // anchorX comes from the width alone, without adding left. Example: left 0, right 1000,
        // xPercent 30 gives anchorX 300; height 500 and yPercent 40 give anchorY 200, with integer
        // division truncating.
        int anchorX = (int) ((right - left) * entity.xPercent / 100.0F);
        int anchorY = entity.yPercent * height / 100;
        int tagWidth = tag.getMeasuredWidth();
        int containerWidth = tag.container.getMeasuredWidth();
        // Left-pointing tag: if its left edge would cross the left boundary, it is pinned at left
        // plus the gap and leftTag's maximum width shrinks to fit between that boundary and the
        // anchor. Otherwise the tag's padded right side sits half a container width past anchorX.
        if (entity.direct == 0) {
            if (anchorX - tagWidth + containerWidth / 2 + tag.getPaddingRight() < left) {
                tag.setX(tag.arrowSpacing + left);
                tag.leftTag.setMaxWidth(anchorX - tag.leftArrow.getMeasuredWidth() - containerWidth / 2 - (int) left - tag.arrowSpacing);
            } else {
                tag.setX(anchorX - tagWidth + tag.getPaddingRight() + containerWidth / 2);
            }
        } else {
            // Right-pointing tag: it starts half a container width before anchorX, and rightTag's
            // maximum width is capped to the space left up to the right boundary.
            tag.setX(anchorX - tag.getPaddingLeft() - containerWidth / 2);
            tag.rightTag.setMaxWidth((int) (right - anchorX - containerWidth / 2 - tag.rightArrow.getMeasuredWidth() - tag.arrowSpacing));
        }
        // Centres the container vertically on anchorY.
        tag.setY(anchorY - tag.getPaddingTop() - tag.container.getMeasuredHeight() / 2);
    }

    /**
     * Always returns 0.
     */
    static int resetPreDrawCount(AnchorTag tag) {
        tag.preDrawCount = 0;
        return 0;
    }

    static void bindText(AnchorTag tag, AnchorTagEntity entity) {
        int direct = entity.direct;
        // Line breaks are stripped so the tag stays on one line; null or empty text, after
        // stripping, hides the tag.
        String text = TextUtils.isEmpty(tag.titleOverride) ? entity.articleSku.title : tag.titleOverride;
        if (text != null) {
            text = text.replace("\n", "").replace("\r", "");
        }
        if (TextUtils.isEmpty(text)) {
            tag.setVisibility(GONE);
        } else {
            if (tag.showArrows) {
                if (direct == 0) {
                    tag.rightArrow.setVisibility(GONE);
                    tag.leftArrow.setVisibility(VISIBLE);
                } else {
                    tag.leftArrow.setVisibility(GONE);
                    tag.rightArrow.setVisibility(VISIBLE);
                }
            } else {
                tag.rightArrow.setVisibility(GONE);
                tag.leftArrow.setVisibility(GONE);
            }
            if (direct == 0) {
                tag.rightTag.setVisibility(GONE);
                tag.leftTag.setVisibility(VISIBLE);
                tag.leftTag.setText(text);
            } else {
                tag.leftTag.setVisibility(GONE);
                tag.rightTag.setVisibility(VISIBLE);
                tag.rightTag.setText(text);
            }
            // The blink starts once the text and arrows are set.
            tag.startBlink();
        }
    }

}
