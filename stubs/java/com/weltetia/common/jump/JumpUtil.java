// Stand-in for the SDK's navigation into the host app: starts an ACTION_VIEW intent carrying the jump's des and params.
package com.weltetia.common.jump;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.weltetia.common.entity.JumpEntity;

public class JumpUtil {
    /** The intent's data is weltetia://jump?des=..&params=<json>; des, params and from are also extras. */
    public static void execJump(Context context, JumpEntity jump, int from) {
        if (context == null || jump == null) {
            return;
        }
        String params = jump.params == null ? "{}" : JSON.toJSONString(jump.params);
        Uri uri = new Uri.Builder().scheme("weltetia").authority("jump")
                .appendQueryParameter("des", jump.des == null ? "" : jump.des)
                .appendQueryParameter("params", params).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("des", jump.des);
        intent.putExtra("params", params);
        intent.putExtra("from", from);
        start(context, intent);
    }

    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("JumpUtil", "no activity for " + intent.getData());
        }
    }
}
