/*
 * Collects the ids of feed items the user has seen and posts them in one asynchronous request.
 * Each id is stored once as "feedType_feedId" in a set. submit joins the set with commas and sends
 * it under function id discFollowFeedExecute with getFeedList false. Nothing is sent when the set
 * is empty.
 */
package com.jd.lib.follow.author.util;

import android.text.TextUtils;

import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.HashSet;
import java.util.Set;

/**
 * 已读id 收集器
 *
 */
public final class ReadIdCollector {

    private static ReadIdCollector instance;

    private Set<String> readIds;
    private StringBuilder idBuilder;

    public ReadIdCollector() {
        this.readIds = new HashSet<>();
        this.idBuilder = new StringBuilder();
    }

    public static ReadIdCollector getInstance() {
        if (instance == null) {
            instance = new ReadIdCollector();
        }
        return instance;
    }

    @SuppressWarnings(value = "all")
    public final void submit() {
        String readIds = joinIds();
        if (TextUtils.isEmpty(readIds)) {
            return;
        }
        HttpSetting setting = new HttpSetting();
        setting.setUseFastJsonParser(true);
        setting.setHost(Configuration.getPortalHost());
        setting.setEffect(0);
        setting.setFunctionId("discFollowFeedExecute");
        setting.putJsonParam("readIds", readIds);
        setting.putJsonParam("getFeedList", false);
        HttpGroupUtils.getHttpGroupaAsynPool().add(setting);
    }

    public final String joinIds() {
        String ids = "";
        if (this.readIds.size() > 0) {
            // Joining a non-empty set clears the shared instance, so the next getInstance returns
            // a new, empty collector; this object keeps its ids.
            instance = null;
            StringBuilder sb = new StringBuilder();
            for (String id : this.readIds) {
                sb.append(id).append(",");
            }
            // Drops the trailing comma; for ids 1_a and 2_b the result is "1_a,2_b", in the set's
            // iteration order.
            sb.deleteCharAt(sb.length() - 1);
            ids = sb.toString();
        }
        return ids;
    }

    /**
     * 添加已读id
     *
     * @param feedType feedType
     * @param feedId   feedId
     */
    public final void addId(int feedType, String feedId) {
        // A null or empty feedId is ignored.
        if (!TextUtils.isEmpty(feedId)) {
            // idBuilder is reused and reset after each add. Example: feedType 2 and feedId "abc"
            // store "2_abc", and adding the same pair again leaves the set unchanged.
            readIds.add(idBuilder.append(feedType).append("_").append(feedId).toString());
            idBuilder.setLength(0);
        }
    }
}
