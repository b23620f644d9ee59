// Stand-in for the SDK's analytics reporting: logs each event with its arguments (the Context may be null).
package com.weltetia.jdsdk.mta;

import android.content.Context;
import android.util.Log;

public class JDMtaUtils {
    static final String TAG = "JDMta";

    public static void onClickWithPageId(Context context, String eventId, String pageClass, String pageId) {
        Log.d(TAG, "click " + eventId + " page=" + pageClass + " pageId=" + pageId);
    }

    public static void onClickWithPageId(Context context, String eventId, String pageClass, String eventParam, String pageId) {
        Log.d(TAG, "click " + eventId + " page=" + pageClass + " param=" + eventParam + " pageId=" + pageId);
    }

    public static void onClickWithPageId(Context context, String eventId, String pageClass, String eventParam,
                                         String extra, String pageId) {
        Log.d(TAG, "click " + eventId + " page=" + pageClass + " param=" + eventParam + " extra=" + extra + " pageId=" + pageId);
    }

    /** page is a class name or the page object itself. */
    public static void sendPagePv(Context context, Object page, String pageParam, String pageId, String shopId) {
        String name = page == null || page instanceof String ? (String) page : page.getClass().getName();
        Log.d(TAG, "pv " + name + " param=" + pageParam + " pageId=" + pageId + " shopId=" + shopId);
    }

    public static void sendExposureData(Context context, String pageClass, String pageId, String pageParam, String eventId,
                                        String eventParam, String a, String b, String c) {
        Log.d(TAG, "exposure " + eventId + " page=" + pageClass + " pageId=" + pageId + " pageParam=" + pageParam
                + " param=" + eventParam + " " + a + " " + b + " " + c);
    }

    public static void sendExposureDataOverLoad(Context context, String eventId, String eventParam, String extra,
                                                String pageId, String pageName) {
        Log.d(TAG, "exposure " + eventId + " param=" + eventParam + " extra=" + extra + " pageId=" + pageId + " page=" + pageName);
    }
}
