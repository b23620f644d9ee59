/*
 * Supplies the host-side helpers that the tests and ScreenHost share. startServer serves a data
 * folder and points the portal-host property at it. show makes the activity's window visible.
 * settle runs the main looper, advancing its clock together with the wall clock, until no request
 * is in flight and the looper has stayed idle for a given span. A typical caller starts the
 * server, builds and shows the activity, and then calls settle before reading views.
 */
package com.jd.lib.follow.host;

import android.app.Activity;
import android.os.SystemClock;

import com.jd.lib.follow.server.StandInServer;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

/** The host's part around a screen: the API server it talks to, and the main looper it runs on. */
public final class Host {

    private Host() {
    }

    /** Starts the stand-in server on a free loopback port and points the portal-host setting at it. */
    public static StandInServer startServer(File dataDir) throws Exception {
        // Port 0 lets the system choose a free port, and host() reports the one it chose.
        StandInServer server = StandInServer.start(0, dataDir);
        // Requests made after this call go to this server, so it must run before the screen or
        // loader sends one.
        System.setProperty("follow.portal.host", server.host());
        return server;
    }

    /**
     * Makes the activity's window visible, as the system does once it is shown: Robolectric leaves the
     * app visibility of the view root off, and Fresco's views start their requests only when visible.
     */
    public static <A extends Activity> A show(A activity) throws Exception {
        Object root = activity.getWindow().getDecorView().getParent();
        // The method is looked up on the root's runtime class and called by reflection.
        root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        return activity;
    }

    /**
     * Runs the main looper until every request is answered and nothing is left to run for a while.
     * Its clock (SystemClock) moves on 10 ms a round, bringing the frames and delayed tasks due by
     * then (the choreographer is paused, see HostApplication), so a repeating animation cannot hold
     * it; quietMillis counts on that clock.
     */
    public static void settle(long quietMillis) throws InterruptedException {
        // A wall-clock limit of 20 seconds. When it passes, the method returns without signalling
        // that the looper never went quiet.
        long end = System.currentTimeMillis() + 20000;
        long quietSince = SystemClock.uptimeMillis();
        // Runs whatever is due at the current clock before the loop starts moving the clock.
        ShadowLooper.idleMainLooper();
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(10));
            // An answer may have been posted after the idle above ran: not quiet until it has run.
            if (HttpGroup.inFlight() > 0 || !ShadowLooper.shadowMainLooper().isIdle()) {
                quietSince = SystemClock.uptimeMillis();
            } else if (SystemClock.uptimeMillis() - quietSince >= quietMillis) {
                return;
            }
            // A real sleep gives the network threads time to deliver their answers to the looper.
            Thread.sleep(10);
        }
    }
}
