// Stand-in for the SDK's layout inflation helper.
package com.weltetia.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ImageUtil {
    public static View inflate(Context context, int layout, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layout, root);
    }

    public static View inflate(Context context, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(context).inflate(layout, root, attach);
    }
}
