// Stand-in for the SDK's discover-tab position helper: y offset for a toast just below the status bar.
package com.weltetia.common.widget.custom;

import android.content.Context;
import android.content.res.Resources;

import com.weltetia.sdk.utils.DPIUtil;

public enum DiscoverTabLocationUtil {
    INSTANCE;

    /** The status bar height plus dp. */
    public int getLocationYOffSet(Context context, int dp) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return (id > 0 ? res.getDimensionPixelSize(id) : 0) + DPIUtil.dip2px(dp);
    }
}
