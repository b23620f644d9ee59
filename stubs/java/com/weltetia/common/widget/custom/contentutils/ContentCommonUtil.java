// Stand-in for the SDK's content helpers: list emptiness, show-or-hide text, RMB price text.
package com.weltetia.common.widget.custom.contentutils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class ContentCommonUtil {
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Sets the text and shows the view, or hides it when text is empty. */
    public static void setViewVisible(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /** "¥" followed by the price, with any sign the price already had dropped. */
    public static String standardizingRMBPrice(String price) {
        String p = price == null ? "" : price.trim();
        if (p.startsWith("¥") || p.startsWith("￥")) {
            p = p.substring(1).trim();
        }
        return "¥" + p;
    }
}
