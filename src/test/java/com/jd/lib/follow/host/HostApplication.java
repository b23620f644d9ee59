package com.jd.lib.follow.host;

import android.content.Context;

import com.jd.lib.follow.FollowApplication;

/**
 * The module's application as the Android host starts it. The system fills
 * applicationInfo.nativeLibraryDir before the app runs; Robolectric leaves it null, and Fresco's
 * SoLoader needs it, so the host's part is done here and nothing else.
 */
public class HostApplication extends FollowApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
    }
}
