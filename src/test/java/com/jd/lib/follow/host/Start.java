/*
 * Provides a command-line entry point that runs ScreenHost through JUnitCore, prints the stack
 * trace of each failure, and exits with 0 when all runs pass and 1 otherwise.
 */
package com.jd.lib.follow.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts one screen of the module the way the Android host would, with Robolectric as the host:
 * -Dscreen=FollowActivity -Dextras="key=value ..." -Dpin=user (empty: logged out).
 * Robolectric runs only inside its JUnit runner, so this runs ScreenHost through JUnit.
 */
public final class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ScreenHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // System.exit ends the process even while non-daemon threads, such as a server's, are
        // still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
