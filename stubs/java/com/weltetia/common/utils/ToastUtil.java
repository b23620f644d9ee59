// Stand-in for the SDK's toast helper: one toast at a time, at a given place, optionally in a layout whose root is a TextView.
package com.weltetia.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    private static Toast current;

    public static void toastBuild(Context context, String msg, int gravity, int yOffset) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, yOffset);
        show(toast);
    }

    public static void toastBuild(Context context, String msg, int gravity, int xOffset, int yOffset, int layoutRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        if (view instanceof TextView) {
            ((TextView) view).setText(msg);
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        show(toast);
    }

    private static void show(Toast toast) {
        cancelToast();
        current = toast;
        toast.show();
    }

    public static void cancelToast() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
