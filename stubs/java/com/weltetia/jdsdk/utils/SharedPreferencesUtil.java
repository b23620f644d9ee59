// Stand-in for the SDK's preference reader, on the app's preferences.
package com.weltetia.jdsdk.utils;

import com.weltetia.common.utils.CommonUtil;

public class SharedPreferencesUtil {
    public static int getInt(String key, int def) {
        return CommonUtil.getJdSharedPreferences().getInt(key, def);
    }
}
