// Stand-in for the SDK's unified follow button used in feed cards (same behaviour as FaXianFollowBtn).
package com.weltetia.common.widget.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.weltetia.common.BaseActivity;

public class FXUnifyFollowBtn extends FaXianFollowBtn {

    public FXUnifyFollowBtn(Context context) {
        super(context);
    }

    public FXUnifyFollowBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** hasFollowGift needs no handling here: a follow answer carrying gifts reaches updateGiftUI. */
    public void setFollow(BaseActivity activity, int followState, String authorId, int hasFollowGift) {
        setFollow(activity, followState, authorId);
    }
}
