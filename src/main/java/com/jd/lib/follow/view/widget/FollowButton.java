/*
 * Follow button that replaces the base button's content with its own inflated layout and restyles
 * itself for each state. The base class's follow and followed fields are pointed at views in that
 * layout, and the overridden setNoFollow and setFollowed run the base behavior before changing the
 * background. When not followed, it shows red text with an icon chosen by styleType, or, after
 * enableRedStyle, white text and icon on the red background drawable.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.lib.follow.R;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.widget.custom.FaXianFollowBtn;

public class FollowButton extends FaXianFollowBtn {

  /**
   * Only the value 1 has an effect: it selects the gift icon in the unfollowed state, and any
   * other value keeps the red plus icon.
   */
  private int styleType;

  /**
   * Set by enableRedStyle and never cleared here; setNoFollow is its only reader, so it must be
   * set before that call to take effect.
   */
  private boolean useRedStyle;

  private ImageView addIcon;
  private TextView followText;

  public FollowButton(Context context) {
    this(context, null);
  }

  public FollowButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Drops whatever the base constructor added, so the inflated root added below is the only
    // child.
    removeAllViews();
    View root = ImageUtil.inflate(context, R.layout.layout_follow_button, null);
    follow = root.findViewById(R.id.layout_follow);
    followed = (root.findViewById(R.id.iv_has_followed));
    addIcon = (ImageView)root.findViewById(R.id.iv_follow_add);
    followText = (TextView)root.findViewById(R.id.tv_follow_text);
    addView(root);
  }

  @Override
  public void setNoFollow() {
    super.setNoFollow();
    // The red style ignores styleType completely.
    if (useRedStyle) {
      applyRedStyle();
    } else {
      setBackgroundResource(R.drawable.follow_bg);
      addIcon.setImageResource(styleType == 1 ? R.mipmap.img_follow_with_gift : R.mipmap.img_follow_add_red);
      followText.setTextColor(Color.parseColor("#fb2020"));
    }
  }

  public final void applyRedStyle() {
    setBackgroundResource(R.drawable.follow_bg_red);
    addIcon.setImageResource(R.mipmap.img_follow_add_white);
    followText.setTextColor(Color.WHITE);
  }

  @Override
  public void setFollowed() {
    super.setFollowed();
    setBackgroundResource(R.drawable.followed_bg);
  }

  /**
   * Only records the choice and does not restyle the button, so a button already showing the
   * unfollowed state changes only on the next setNoFollow.
   */
  public final void enableRedStyle() {
    this.useRedStyle = true;
  }

  public final void setStyleType(int styleType) {
    this.styleType = styleType;
  }
}
