/*
 * Follow button variant that replaces the base content with its own layout and shows a different
 * background image for each state. The base class's follow and followed fields point at views in
 * that layout, and each override runs the base behavior before it sets the background.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jd.lib.follow.R;
import com.weltetia.common.utils.ImageUtil;
import com.weltetia.common.widget.custom.FaXianFollowBtn;

public class FollowRecFollow extends FaXianFollowBtn {

  public FollowRecFollow(Context context) {
    this(context, null);
  }

  public FollowRecFollow(Context context, AttributeSet attrs) {
    super(context, attrs);
    removeAllViews();
    // Inflating with this as parent and attach set to true adds the layout directly, so no addView
    // call is needed.
    View root = ImageUtil.inflate(context, R.layout.layout_follow_rec_follow, this, true);
    follow = root.findViewById(R.id.follow);
    followed = (root.findViewById(R.id.followed));
  }

  @Override
  public void setNoFollow() {
    super.setNoFollow();
    setBackgroundResource(R.mipmap.follow_rec_follow);
  }

  @Override
  public void setFollowed() {
    super.setFollowed();
    setBackgroundResource(R.mipmap.follow_rec_followed);
  }
}
