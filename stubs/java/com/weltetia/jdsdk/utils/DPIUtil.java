// Stand-in for the SDK's screen-size helper; works without a Context (the app's, else the system's display metrics).
package com.weltetia.jdsdk.utils;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.weltetia.common.auraSetting.AuraGlobalSetting;

public class DPIUtil {

    static DisplayMetrics metrics() {
        Application app = AuraGlobalSetting.getApplication();
        return (app != null ? app.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    /** v on a 720-px-wide design, scaled to this screen's width. */
    public static int getWidthByDesignValue720(int v) {
        return v * getWidth() / 720;
    }
}
