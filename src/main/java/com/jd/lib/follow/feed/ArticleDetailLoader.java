/*
 * Starts the article detail request and keeps the follow state and follow count that
 * ArticleDetailListener writes back from the response. The getters hold these values only after a
 * response has been parsed, and the cards reach the caller through the observable.
 */
package com.jd.lib.follow.feed;

import com.jd.lib.follow.model.entity.match.CpsEntity;
import com.jd.lib.follow.model.entity.match.MatchEntity;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.listui.Observable;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

public final class ArticleDetailLoader {
    String followNum;
    int followState;//是否已关注


    /**
     * Queues one asynchronous attempt in the activity's pool and returns at once. The listener
     * receives this loader so it can set followState and followNum.
     */
    public final void load(BaseActivity activity, Observable observable, String id, String channel) {
        HttpSetting setting = new HttpSetting();
        setting.setUseFastJsonParser(true);
        setting.setFunctionId("jdDiscoveryArticleDetail");
        setting.putJsonParam("id", id);
        setting.putJsonParam("channel", channel);
        setting.setHost(Configuration.getPortalHost());
        setting.setAttempts(1);
        setting.setListener(new ArticleDetailListener(this, observable, activity));
        activity.getHttpGroupaAsynPool().add(setting);
    }

    /**
     * Builds a new CpsEntity on each call from six entity fields, so the cards that use it never
     * share one instance.
     */
    static CpsEntity buildCpsEntity(MatchEntity entity) {
        CpsEntity cpsEntity = new CpsEntity();
        cpsEntity.unionId = entity.unionId;
        cpsEntity.pin = entity.pin;
        cpsEntity.subPosition = entity.subPosition;
        cpsEntity.id = entity.id;
        cpsEntity.style = entity.style;
        cpsEntity.imghost = entity.imghost;
        return cpsEntity;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }
}
