// Stand-in for the SDK's second screen-size helper; works without a Context (the app's, else the system's display metrics).
package com.weltetia.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.weltetia.common.auraSetting.AuraGlobalSetting;

public class DPIUtil {

    private static DisplayMetrics metrics() {
        Application app = AuraGlobalSetting.getApplication();
        return (app != null ? app.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int px2dip(float px) {
        return Math.round(px / metrics().density);
    }

    public static int getWidth(Context ctx) {
        return (ctx != null ? ctx.getResources().getDisplayMetrics() : metrics()).widthPixels;
    }
}
