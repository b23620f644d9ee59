// Stand-in for the SDK's HttpGroupUtils: the one app-wide HttpGroup for fire-and-forget requests.
package com.weltetia.common.network;

import com.weltetia.jdsdk.network.toolbox.HttpGroup;

public class HttpGroupUtils {
    private static final HttpGroup POOL = new HttpGroup();

    public static HttpGroup getHttpGroupaAsynPool() {
        return POOL;
    }
}
