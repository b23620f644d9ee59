// Stand-in for the SDK's text helper.
package com.weltetia.common.widget.custom;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class CusTextUtils {
    /** Shows text, or hides the view when text is empty. */
    public static void showOrEmptyGone(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }
}
