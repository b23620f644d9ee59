// Stand-in for the SDK's Configuration: where the API server is ("host:port").
package com.weltetia.jdsdk.config;

import android.app.Application;
import android.content.Context;

import com.weltetia.common.auraSetting.AuraGlobalSetting;

public class Configuration {

    /** System property "follow.portal.host", else "portal_host" in the "follow" preferences, else "". */
    public static String getPortalHost() {
        String host = System.getProperty("follow.portal.host");
        if (host != null && !host.isEmpty()) {
            return host;
        }
        Application app = AuraGlobalSetting.getApplication();
        return app == null ? "" : app.getSharedPreferences("follow", Context.MODE_PRIVATE).getString("portal_host", "");
    }
}
