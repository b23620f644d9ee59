// Stand-in for the SDK's JSON object (com.jd.framework.json); org.json-style opt* over fastjson's JSONObject.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JDJSONObject {
    private final JSONObject map;

    public JDJSONObject(JSONObject map) {
        this.map = map;
    }

    public int optInt(String key) {
        return (int) optLong(key);
    }

    public long optLong(String key) {
        try {
            return map.getLongValue(key);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public boolean optBoolean(String key, boolean def) {
        try {
            Boolean v = map.getBoolean(key);
            return v == null ? def : v;
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Never null: "" when missing; objects and arrays come back as their JSON text. */
    public String optString(String key) {
        return JDJSONArray.text(map.get(key));
    }

    public JDJSONObject optJSONObject(String key) {
        Object v = map.get(key);
        return v instanceof JSONObject ? new JDJSONObject((JSONObject) v) : null;
    }

    public JDJSONArray optJSONArray(String key) {
        Object v = map.get(key);
        return v instanceof JSONArray ? new JDJSONArray((JSONArray) v) : null;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(map);
    }
}
