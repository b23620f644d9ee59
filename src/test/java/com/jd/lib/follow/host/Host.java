package com.jd.lib.follow.host;

import android.app.Activity;

import com.jd.lib.follow.server.StandInServer;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The host's part around a screen: the API server it talks to, and the main looper it runs on. */
public final class Host {

    private Host() {
    }

    /** Starts the stand-in server on a free loopback port and points the portal-host setting at it. */
    public static StandInServer startServer(File dataDir) throws Exception {
        StandInServer server = StandInServer.start(0, dataDir);
        System.setProperty("follow.portal.host", server.host());
        return server;
    }

    /**
     * Makes the activity's window visible, as the system does once it is shown: Robolectric leaves the
     * app visibility of the view root off, and Fresco's views start their requests only when visible.
     */
    public static <A extends Activity> A show(A activity) throws Exception {
        Object root = activity.getWindow().getDecorView().getParent();
        root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        return activity;
    }

    /** Runs the main looper until every request is answered and nothing is left to run for a while. */
    public static void settle(long quietMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (HttpGroup.inFlight() > 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= quietMillis) {
                return;
            }
            Thread.sleep(10);
        }
    }
}
