// Stand-in for the SDK's HttpResponse: the parsed answer of one request.
package com.weltetia.jdsdk.network.toolbox;

import com.jd.framework.json.JDJSONObject;

public class HttpResponse {
    private final JDJSONObject fastJsonObject;

    HttpResponse(JDJSONObject fastJsonObject) {
        this.fastJsonObject = fastJsonObject;
    }

    /** The answer body as a JSON object, or null when it is not one. */
    public JDJSONObject getFastJsonObject() {
        return fastJsonObject;
    }

    /** Always false: the stand-in has no cache. */
    public boolean isCache() {
        return false;
    }
}
