/*
 * Extends FollowApplication and sets two pieces of runtime state that Robolectric leaves out: a
 * native library directory for SoLoader and a paused choreographer. Both are set at the start of
 * the application's lifecycle, before any screen is created.
 */
package com.jd.lib.follow.host;

import android.content.Context;

import com.jd.lib.follow.FollowApplication;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * The module's application as the Android host starts it. The system fills
 * applicationInfo.nativeLibraryDir before the app runs; Robolectric leaves it null, and Fresco's
 * SoLoader needs it, so the host's part is done here and nothing else.
 */
public class HostApplication extends FollowApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set after super.attachBaseContext, once the application info is reachable. The system
        // temporary directory stands in as an existing path.
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
    }

    /**
     * A device draws frames by the display's clock. Robolectric by default moves its clock on at
     * every frame posted, so a repeating animation (the bouncing bean, a spinner) keeps its looper
     * busy for ever; paused, frames come only as Host.settle moves the clock with the elapsed time.
     */
    @Override
    public void onCreate() {
        // Paused before super.onCreate, so any animation started while the application initialises
        // already follows the paused clock.
        ShadowChoreographer.setPaused(true);
        super.onCreate();
    }
}
