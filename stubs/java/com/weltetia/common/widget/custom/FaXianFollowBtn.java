// Stand-in for the SDK's follow button: shows "关注" or "已关注" and follows or unfollows the bound author on a tap.
package com.weltetia.common.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.common.BaseActivity;

public class FaXianFollowBtn extends LinearLayout {
    /** Shown when not followed. */
    protected View follow;
    /** Shown when followed. */
    protected View followed;
    public CustomFollowUtil customFollowUtil;

    public FaXianFollowBtn(Context context) {
        this(context, null);
    }

    public FaXianFollowBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        follow = label(context, "关注", Color.parseColor("#fb2020"));
        followed = label(context, "已关注", Color.parseColor("#999999"));
        addView(follow);
        addView(followed);
        // Not setNoFollow(): subclasses override it and their views do not exist yet.
        followed.setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (customFollowUtil != null) {
                    customFollowUtil.onClick();
                }
            }
        });
    }

    private static TextView label(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return view;
    }

    public void setFollow(BaseActivity activity, int followState, String authorId) {
        customFollowUtil = new CustomFollowUtil(activity, this, followState, authorId);
        showState(followState);
    }

    void showState(int followState) {
        if (followState == 0) {
            setNoFollow();
        } else {
            setFollowed();
        }
    }

    public void setNoFollow() {
        if (follow != null) {
            follow.setVisibility(VISIBLE);
        }
        if (followed != null) {
            followed.setVisibility(GONE);
        }
    }

    public void setFollowed() {
        if (follow != null) {
            follow.setVisibility(GONE);
        }
        if (followed != null) {
            followed.setVisibility(VISIBLE);
        }
    }
}
