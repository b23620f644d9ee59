// Stand-in for the SDK's JSON array (com.jd.framework.json); wraps fastjson's JSONArray.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JDJSONArray {
    private final JSONArray list;

    public JDJSONArray(JSONArray list) {
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    /** The element as an object, or null when it is not one (or out of range). */
    public JDJSONObject optJSONObject(int i) {
        Object v = i >= 0 && i < list.size() ? list.get(i) : null;
        return v instanceof JSONObject ? new JDJSONObject((JSONObject) v) : null;
    }

    /** The element as an object; null for a JSON null. */
    public JDJSONObject getJSONObject(int i) {
        JSONObject v = list.getJSONObject(i);
        return v == null ? null : new JDJSONObject(v);
    }

    /** The element as text, "" when missing; an object element gives its JSON text. */
    public String optString(int i) {
        return text(i >= 0 && i < list.size() ? list.get(i) : null);
    }

    static String text(Object v) {
        if (v == null) {
            return "";
        }
        return v instanceof String ? (String) v : v instanceof JSONObject || v instanceof JSONArray ? JSON.toJSONString(v) : String.valueOf(v);
    }
}
