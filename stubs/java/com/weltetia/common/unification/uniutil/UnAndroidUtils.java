// Stand-in for the SDK's device helper: whether the default display has a cutout (notch).
package com.weltetia.common.unification.uniutil;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.weltetia.common.auraSetting.AuraGlobalSetting;

public class UnAndroidUtils {
    public static boolean isDisplayCutout() {
        Application app = AuraGlobalSetting.getApplication();
        if (app == null || Build.VERSION.SDK_INT < 29) {
            return false;
        }
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getCutout() != null;
    }
}
