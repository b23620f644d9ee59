// Stand-in for the SDK's core log switch (debug flag set by CoreLibGateWay.init).
package com.weltetia.corelib.utils;

public class Log {
    public static boolean D = false;
}
