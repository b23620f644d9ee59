/*
 * Sends a DiscoverFollow_ScrollDepth exposure event for FollowFragment. Its parameter joins
 * lastVisiblePosition with the int stored under NavigationBar_Discover_RedPoint, which is 0 when
 * absent.
 */
package com.jd.lib.follow.view.fragment;

import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.utils.SharedPreferencesUtil;

final class ScrollDepthExposureRunnable implements Runnable {
    final FollowFragment fragment;

    ScrollDepthExposureRunnable(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // For example, position 12 and a stored value of 3 give the parameter 12_3.
        JDMtaUtils.sendExposureData(fragment.thisActivity,
                fragment.thisActivity.getClass().getName(),
                "DiscoverFollow", "",
                "DiscoverFollow_ScrollDepth",
                fragment.lastVisiblePosition + "_" + SharedPreferencesUtil
                        .getInt("NavigationBar_Discover_RedPoint"
                                , 0), "", "", "");
    }
}
