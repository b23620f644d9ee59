// Stand-in for the SDK's core library entry: init sets the debug-logging flag.
package com.weltetia.corelib;

import com.weltetia.corelib.utils.Log;

public class CoreLibGateWay {
    public static void init(boolean debug) {
        Log.D = debug;
    }
}
