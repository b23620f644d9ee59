// Stand-in for the SDK's HttpSetting: what one API request sends and to whom it reports.
package com.weltetia.jdsdk.network.toolbox;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpSetting {
    private final Map<String, Object> jsonParams = new LinkedHashMap<>();
    private String functionId;
    private String host;
    private boolean useFastJsonParser;
    private int attempts = 1;
    private int effect;
    private int cacheMode;
    private HttpGroup.OnAllListener listener;

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /** Adds a value to the request's JSON body. */
    public void putJsonParam(String key, Object value) {
        jsonParams.put(key, value);
    }

    /** Parse the answer into a JDJSONObject for HttpResponse.getFastJsonObject(). */
    public void setUseFastJsonParser(boolean use) {
        this.useFastJsonParser = use;
    }

    /** How often the request is tried before onError. */
    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    /** 1 asks for the SDK's loading effect; the stand-in shows none. */
    public void setEffect(int effect) {
        this.effect = effect;
    }

    /** Kept only: the stand-in has no cache, every answer comes over the network. */
    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setListener(HttpGroup.OnAllListener listener) {
        this.listener = listener;
    }

    String url() {
        return "http://" + host + "/" + functionId;
    }

    String body() {
        return JSON.toJSONString(jsonParams);
    }

    boolean useFastJsonParser() {
        return useFastJsonParser;
    }

    int attempts() {
        return Math.max(1, attempts);
    }

    HttpGroup.OnAllListener listener() {
        return listener;
    }
}
