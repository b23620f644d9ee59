// Stand-in for the SDK's follow controller behind a follow button: reports the tap, sends "followAuthor"
// to the portal and applies the answer on the main thread.
package com.weltetia.common.widget.custom;

import android.os.Handler;
import android.os.Looper;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.FollowGiftDetailEntity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.ArrayList;
import java.util.List;

public class CustomFollowUtil {
    private final BaseActivity activity;
    private final FaXianFollowBtn button;
    private final String authorId;
    private int followState;
    private FollowStateChangeObservable observable;

    CustomFollowUtil(BaseActivity activity, FaXianFollowBtn button, int followState, String authorId) {
        this.activity = activity;
        this.button = button;
        this.followState = followState;
        this.authorId = authorId;
    }

    public void setOnFollowStateChangeObservable(FollowStateChangeObservable o) {
        observable = o;
    }

    /** The button was tapped: report it, then ask the portal to follow (state 0) or unfollow. */
    void onClick() {
        if (observable != null) {
            observable.click(followState);
        }
        HttpSetting setting = new HttpSetting();
        setting.setUseFastJsonParser(true);
        setting.setFunctionId("followAuthor");
        setting.putJsonParam("authorId", authorId);
        setting.putJsonParam("follow", followState == 0);
        setting.setHost(Configuration.getPortalHost());
        setting.setListener(new HttpGroup.OnAllListener() {
            public void onStart() {
            }

            public void onProgress(int progress, int max) {
            }

            public void onEnd(HttpResponse response) {
                final JDJSONObject answer = response.getFastJsonObject();
                if (answer != null && "0".equals(answer.optString("code"))) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            apply(answer);
                        }
                    });
                }
            }

            public void onError(HttpError error) {
            }
        });
        HttpGroup group = activity != null ? activity.getHttpGroupaAsynPool() : null;
        (group != null ? group : HttpGroupUtils.getHttpGroupaAsynPool()).add(setting);
    }

    private void apply(JDJSONObject answer) {
        followState = answer.optBoolean("followed", false) ? 1 : 0;
        List<FollowGiftDetailEntity> gifts = gifts(answer.optJSONArray("gifts"));
        // The button may have been bound to another author meanwhile; then only the observer hears of it.
        if (button.customFollowUtil == this) {
            button.showState(followState);
        }
        if (observable != null) {
            observable.stateChangedWithResult(followState, !gifts.isEmpty(), answer.optString("followNumStr"));
            if (!gifts.isEmpty()) {
                observable.updateGiftUI(answer.optString("giftJumpUrl"), gifts);
            }
        }
    }

    private static List<FollowGiftDetailEntity> gifts(JDJSONArray array) {
        List<FollowGiftDetailEntity> gifts = new ArrayList<FollowGiftDetailEntity>();
        for (int i = 0; array != null && i < array.size(); i++) {
            JDJSONObject item = array.optJSONObject(i);
            if (item != null) {
                FollowGiftDetailEntity gift = new FollowGiftDetailEntity();
                gift.imgUrl = item.optString("imgUrl");
                gift.discount = item.optString("discount");
                gift.prizeDesc = item.optString("prizeDesc");
                gift.discountDesc = item.optString("discountDesc");
                gifts.add(gift);
            }
        }
        return gifts;
    }

    public static abstract class FollowStateChangeObservable {
        /** After a follow or unfollow completed; state 0 = not followed. */
        public abstract void stateChanged(int state, boolean hasFollowGift);

        /** The button was tapped, before the request; state is the current one. */
        public abstract void click(int currentState);

        /** result is the new follower count text. */
        public void stateChangedWithResult(int state, boolean hasFollowGift, String result) {
            stateChanged(state, hasFollowGift);
        }

        public void updateGiftUI(String giftUrl, List<FollowGiftDetailEntity> gifts) {
        }
    }
}
