/*
 * A ViewPager that runs the parent's attach handling only on its first attach; on every later
 * attach the parent's onAttachedToWindow is skipped.
 */
package com.jd.lib.follow.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MatchHeadViewPager extends ViewPager {

    /**
     * 仅在首次附加到窗口时执行父类逻辑
     */
    private boolean firstAttach = true;

    public MatchHeadViewPager(Context context) {
        super(context);
    }

    public MatchHeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        if(firstAttach) {
            super.onAttachedToWindow();
        }
        // Cleared after the first attach, so later attaches never reach the parent.
        firstAttach = false;
    }
}
