/*
 * Builds and sends the discFollowFeedExecute request for the follow feed, either a refresh (type
 * 0) or a load-more, and holds the paging, counting and dedupe state that FeedResponseListener
 * reads and updates when the reply arrives. Each call resets the per-request counters, sends
 * first-page or stored paging values depending on whether RefreshController reports a full
 * refresh, stamps and stores the visit time, then queues the request on the activity's async pool.
 * requestRefresh only sets a flag that the listener clears after it logs the refresh.
 */
package com.jd.lib.follow.feed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.lib.follow.author.util.ReadIdCollector;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.Observable;
import com.weltetia.common.utils.CommonUtil;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.HashSet;

/**
 * FeedLoader — 关注流数据加载器
 *
 * 通过 discFollowFeedExecute 请求数据，响应由 FeedResponseListener 解析，
 * 并通过 observable.postMainThread 通知界面；本类保存分页与去重状态。
 */
public final class FeedLoader {

    /** 粉丝价楼层在最近一次生成的列表中的位置 */
    public static int fansPriceIndex = 0;
    /** 是否已成功加载过数据 */
    boolean hasLoaded;
    /** 上次请求的时间戳，作为 lastvisitTime 上报 */
    private long lastVisitTime = 0;
    /** 服务端返回的分页偏移，下次请求时带上 */
    String offSet = "";
    /** 刷新成功次数，全量刷新时归零 */
    int upwardTime = 0;
    /** 累计的 biListSize，全量刷新时归零 */
    int downwardNum = 0;
    /** 当前会话已看到的内容 ID 集合（防重复 / 去重） */
    HashSet<String> seenIds = new HashSet<>();
    /** 本次请求新增的卡片数 */
    int displayedCount = 0;
    /** 刷新累计新增条数，作为 upItemSize 上报 */
    int upItemSize = 0;
    /** 本次返回的推荐贴数量 */
    int recCount = 0;
    /** 请求页码，从 1 开始 */
    int page = 1;
    /** newPage 页码，从 1 开始，每次成功加载后递增 */
    int newPage = 1;
    /** 用户关注作者数量：-1 表示未登录，0 表示已登录但未关注 */
    int myFollowCount = -1;

    /** 重置加载状态 */
    public final void markNotLoaded() {
        hasLoaded = false;
    }
    /** 是否用户主动触发了刷新（用于 MTA 埋点区分"自动刷新"vs"用户点击刷新"） */
    boolean refreshRequested;

    /** 请求关注流数据，type 作为 direction 上报，0 为刷新 */
    public final void requestFeed(BaseActivity activity, Observable observable, int type) {
        // myFollowCount becomes 0 only after a refresh reply shows a logged-in user with no
        // followed authors, so the first request (still -1) never starts a full refresh here.
        if (type == 0 && this.myFollowCount == 0) {
            RefreshController.INSTANCE.startAllRefresh();
        }
        // Both counters are rebuilt by the listener for this reply, so they must start from zero
        // on every request.
        this.displayedCount = 0;
        this.recCount = 0;
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUseFastJsonParser(true);
        httpSetting.setFunctionId("discFollowFeedExecute");
        httpSetting.putJsonParam("lastvisitTime", Long.valueOf(this.lastVisitTime));
        if (type == 0) {
            // Only refreshes report how many items earlier refreshes added.
            httpSetting.putJsonParam("upItemSize", Integer.valueOf(this.upItemSize));
        }
        // A full refresh sends first-page values but leaves the stored fields alone.
        // FeedResponseListener resets them only after a successful parse. A load-more keeps its
        // own paging values.
        if (type == 0 && RefreshController.INSTANCE.isAllRefresh()) {
            httpSetting.putJsonParam("direction", 2);
            httpSetting.putJsonParam("page", 1);
            httpSetting.putJsonParam("newPage", 1);
            httpSetting.putJsonParam("upwardTime", 0);
            httpSetting.putJsonParam("downwardNum", 0);
            httpSetting.putJsonParam("offSet", "");
        } else {
            httpSetting.putJsonParam("direction", Integer.valueOf(type));
            httpSetting.putJsonParam("page", Integer.valueOf(this.page));
            httpSetting.putJsonParam("newPage", Integer.valueOf(this.newPage));
            httpSetting.putJsonParam("upwardTime", Integer.valueOf(this.upwardTime));
            httpSetting.putJsonParam("downwardNum", Integer.valueOf(this.downwardNum));
            httpSetting.putJsonParam("offSet", this.offSet);
        }
        if (type == 0) {
            // Read ids go only with refreshes and are left out when the joined string is empty.
            String ids = ReadIdCollector.getInstance().joinIds();
            if (!TextUtils.isEmpty(ids)) {
                httpSetting.putJsonParam("readIds", ids);
            }
        }
        httpSetting.setHost(Configuration.getPortalHost());
        httpSetting.setAttempts(1);
        httpSetting.setEffect(0);
        // The progress bar is shown only until the first reply has been parsed.
        if (!this.hasLoaded && observable != null) {
            observable.postMainThread("showJDProgressBar", null);
        }
        httpSetting.setCacheMode(2);
        SharedPreferences sp = CommonUtil.getJdSharedPreferences();
        // The stamp is taken before sending, so the next request reports this request's time; it
        // is also saved as a string under FOLLOW_UPDATE_TIME, and commit writes it synchronously.
        this.lastVisitTime = System.currentTimeMillis();
        sp.edit().putString("FOLLOW_UPDATE_TIME", "" + this.lastVisitTime).commit();
        // The listener keeps this loader so it can write page, offSet and the counters back.
        httpSetting.setListener(new FeedResponseListener(this, type, observable, activity));
        activity.getHttpGroupaAsynPool().add(httpSetting);
    }

    /** 标记本次刷新由用户点击触发，供埋点区分 */
    public final void requestRefresh() {
        // Consumed by the listener after a refresh, which logs the click event and resets the
        // flag.
        this.refreshRequested = true;
    }

}
