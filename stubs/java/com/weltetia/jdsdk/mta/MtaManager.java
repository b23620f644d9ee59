// Stand-in for the SDK's exposure queue: logs each record with its key.
package com.weltetia.jdsdk.mta;

import android.util.Log;

public class MtaManager {
    private static final MtaManager INSTANCE = new MtaManager();

    public static MtaManager getInstance() {
        return INSTANCE;
    }

    public void add(String key, String value) {
        Log.d(JDMtaUtils.TAG, "record " + key + " " + value);
    }
}
