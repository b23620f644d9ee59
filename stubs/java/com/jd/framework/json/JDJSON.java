// Stand-in for the SDK's JSON facade (com.jd.framework.json); hands on to fastjson.
package com.jd.framework.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JDJSON {

    /** Bean from JSON text (public fields, nested beans, lists); null for null or empty text, throws as fastjson does for text the class can't take. */
    public static <T> T parseObject(String text, Class<T> cls) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        return JSON.parseObject(text, cls);
    }

    /** Object from JSON text; null when the text is empty or not a JSON object. */
    public static JDJSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JSONObject o = JSON.parseObject(text);
            return o == null ? null : new JDJSONObject(o);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
