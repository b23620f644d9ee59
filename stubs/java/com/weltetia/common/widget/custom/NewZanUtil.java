// Stand-in for the SDK's like helper: sends "likeContent" to the portal and reports the answer on the main thread.
package com.weltetia.common.widget.custom;

import android.os.Handler;
import android.os.Looper;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

public class NewZanUtil {

    /** cancelZan 1 asks to unlike. A refused or failed request reports status -1. */
    public static void clickZan(BaseActivity activity, int type, String id, int cancelZan,
                                final OnHandleLikeStatusListener listener) {
        HttpSetting setting = new HttpSetting();
        setting.setUseFastJsonParser(true);
        setting.setFunctionId("likeContent");
        setting.putJsonParam("id", id);
        setting.putJsonParam("type", type);
        setting.putJsonParam("cancel", cancelZan == 1);
        setting.setHost(Configuration.getPortalHost());
        setting.setListener(new HttpGroup.OnAllListener() {
            public void onStart() {
            }

            public void onProgress(int progress, int max) {
            }

            public void onEnd(HttpResponse response) {
                JDJSONObject answer = response.getFastJsonObject();
                if (answer != null && "0".equals(answer.optString("code"))) {
                    report(answer.optInt("status"), answer.optString("likeNumStr"));
                } else {
                    report(-1, "");
                }
            }

            public void onError(HttpError error) {
                report(-1, "");
            }

            private void report(final int status, final String likeNumStr) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        listener.getLikeStatus(status, likeNumStr);
                    }
                });
            }
        });
        HttpGroup group = activity != null ? activity.getHttpGroupaAsynPool() : null;
        (group != null ? group : HttpGroupUtils.getHttpGroupaAsynPool()).add(setting);
    }

    public interface OnHandleLikeStatusListener {
        void getLikeStatus(int status, String likeNumStr);
    }
}
