/*
 * Sets up the follow module's process: attachBaseContext installs MultiDex, then onCreate runs the
 * mall base-application setup and CoreLibGateWay.init.
 */
package com.jd.lib.follow;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.weltetia.common.auraSetting.AuraGlobalSetting;
import com.weltetia.corelib.CoreLibGateWay;

public class FollowApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AuraGlobalSetting.initJdMallBaseApplication(this);
        CoreLibGateWay.init(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded when onCreate runs.
        MultiDex.install(base);
    }
}
