package com.jd.lib.follow.feed;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.Observable;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

/**
 * FollowListLoader — 关注列表数据加载器
 *
 * 通过 discoveryFollowList 分页请求数据，响应由 FollowListListener 处理。
 */
public final class FollowListLoader {

    /** 分页偏移量，作为 offSet 上报，removeOld 时归零 */
    int offSet;
    /** 作为 newOffSet 上报，removeOld 时归零 */
    int newOffSet;
    /** 是否已成功加载过数据，决定是否显示加载进度条 */
    boolean hasLoaded;
    /** 上次访问时间，作为 lastVisiteTime 上报 */
    long lastVisitTime = 0;
    /** 作为 releaseTime 上报，removeOld 时归零 */
    long releaseTime = 0;
    /** 列表计数，removeOld 时归零 */
    int pageCount = 0;

    /**
     * 请求关注列表数据
     *
     * @param action 作为 action 参数上报
     * @param removeOld 为 true 时先重置分页状态
     */
    public final void requestList(BaseActivity activity, Observable observable, int action, boolean removeOld) {

        // removeOld resets paging and releaseTime but not lastVisitTime or hasLoaded.
        if (removeOld) {
            offSet = 0;
            newOffSet = 0;
            pageCount = 0;
            releaseTime = 0;
        }

        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setFunctionId("discoveryFollowList");

        // discoveryFollowList
        httpSetting.putJsonParam("bid", "0");
        // This class never assigns lastVisitTime, and it only zeroes offSet, newOffSet and
        // releaseTime. Other values come from whatever else updates these fields.
        httpSetting.putJsonParam("lastVisiteTime", lastVisitTime);
        httpSetting.putJsonParam("releaseTime", releaseTime);
        httpSetting.putJsonParam("action", action);
        httpSetting.putJsonParam("offSet", offSet);
        httpSetting.putJsonParam("newOffSet", newOffSet);


        // 设置服务器地址
        httpSetting.setHost(Configuration.getPortalHost());
        httpSetting.setAttempts(1);
        httpSetting.setEffect(0);
        // Once hasLoaded is set, later requests run without a progress bar.
        if (!hasLoaded && null != observable) {
            // 尚未加载过数据时显示加载进度条
            observable.postMainThread("showJDProgressBar", null);
        }

        // The listener gets this loader and the removeOld flag of this request.
        httpSetting.setListener(new FollowListListener(this, observable, removeOld, activity));

        // add to queue
        activity.getHttpGroupaAsynPool().add(httpSetting);
    }

}
