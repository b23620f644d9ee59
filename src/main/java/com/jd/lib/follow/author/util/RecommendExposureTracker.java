/*
 * Collects ids of items shown on screen and reports them as one exposure event through JDMtaUtils.
 * recordExposure adds an id string to a pending set and remembers the position. sendExposure
 * builds the report from the pending ids, or from the previously sent ids when nothing is pending.
 */
package com.jd.lib.follow.author.util;

import android.content.Context;
import android.text.TextUtils;

import com.jd.lib.follow.config.FollowConfig;
import com.weltetia.common.widget.custom.CustomMtaUtil;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 推荐单曝光
 */
public final class RecommendExposureTracker {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization ensures this happens once.
     */
    private static final class Holder {
        private static final RecommendExposureTracker instance =
                new RecommendExposureTracker();
    }

    private Set<String> pendingExposureIds = new HashSet<>();
    private Set<String> sentExposureIds = new HashSet<>();
    /**
     * Only the position from the latest recordExposure call is reported; earlier positions are
     * overwritten.
     */
    private int lastPosition = 0;

    public static RecommendExposureTracker getInstance() {
        return Holder.instance;
    }

    public final void recordExposure(int position, String ids) {
        lastPosition = position;
        pendingExposureIds.add(ids);
    }

    public final void sendExposure(Context applicationContext) {
        String mtaInfo = "";   //业务上需要统计的单曝光数据
        // A batch can be sent twice. For example, after recording A and B, one send reports {A,B}
        // and keeps them as sent. A second send with nothing new reports {A,B} again and clears
        // them, and a third sends nothing.
        if (pendingExposureIds.size() > 0) {
            mtaInfo = CustomMtaUtil.zuhe(new Object[]{lastPosition, CustomMtaUtil.zuhe(pendingExposureIds.toArray())});
            sentExposureIds.clear();
            sentExposureIds.addAll(pendingExposureIds);
            pendingExposureIds.clear();
        } else if (sentExposureIds.size() > 0) {
            mtaInfo = CustomMtaUtil.zuhe(new Object[]{lastPosition, CustomMtaUtil.zuhe(sentExposureIds.toArray())});
            sentExposureIds.clear();
        }
        if (!TextUtils.isEmpty(mtaInfo)) {
            //投放MTA上报逻辑
            JDMtaUtils.sendExposureData(applicationContext, FollowConfig.TAG, "DiscoverFollow", "",
                    "DiscoverFollow_RecomExpo", mtaInfo, "", "", "");
        }
    }
}
