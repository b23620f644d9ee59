// Stand-in for the SDK's read-state store: ids marked read are kept in the app's preferences.
package com.weltetia.app.discover;

import com.weltetia.common.utils.CommonUtil;

public class StateManager {
    private static final String PREFIX = "readed_";

    public static boolean isReaded(String id) {
        return CommonUtil.getJdSharedPreferences().getBoolean(PREFIX + id, false);
    }

    public static void updateIdReaded(String id) {
        CommonUtil.getJdSharedPreferences().edit().putBoolean(PREFIX + id, true).apply();
    }
}
