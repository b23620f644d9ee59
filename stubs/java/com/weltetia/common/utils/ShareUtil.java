// Stand-in for the SDK's share panel: Android's share chooser with the title and url.
package com.weltetia.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.jump.JumpUtil;

public class ShareUtil {
    public static void panel(Activity activity, ShareInfo info) {
        if (activity == null || info == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, info.getTitle() == null ? info.getUrl() : info.getTitle() + " " + info.getUrl());
        JumpUtil.start(activity, Intent.createChooser(send, info.getTitle()));
    }
}
