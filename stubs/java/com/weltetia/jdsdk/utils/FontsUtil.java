// Stand-in for the SDK's font helper: a built-in typeface per font code.
package com.weltetia.jdsdk.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontsUtil {

    public static void changeTextFont(TextView tv) {
        changeTextFont(tv, 4097);
    }

    /** 4097 bold, 4098 condensed (counts, times), 4099 condensed bold (prices); others the default. */
    public static void changeTextFont(TextView tv, int fontCode) {
        switch (fontCode) {
            case 4097:
                tv.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                break;
            case 4098:
                tv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
                break;
            case 4099:
                tv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
                break;
            default:
                tv.setTypeface(Typeface.DEFAULT);
                break;
        }
    }
}
