// Stand-in for the SDK's common helper: the app's preferences (file "follow", shared with Configuration).
package com.weltetia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.common.auraSetting.AuraGlobalSetting;

public class CommonUtil {
    public static SharedPreferences getJdSharedPreferences() {
        return AuraGlobalSetting.getApplication().getSharedPreferences("follow", Context.MODE_PRIVATE);
    }
}
