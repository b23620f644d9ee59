// Stand-in for the SDK's exposure collector: values added under a key are joined with "_"; get does not clear them.
package com.weltetia.common.widget.custom;

import java.util.HashMap;
import java.util.Map;

public class ExposureUtil {
    private static final ExposureUtil INSTANCE = new ExposureUtil();
    private final Map<String, StringBuilder> values = new HashMap<String, StringBuilder>();

    public static ExposureUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String key, String value) {
        StringBuilder sb = values.get(key);
        if (sb == null) {
            values.put(key, new StringBuilder(String.valueOf(value)));
        } else {
            sb.append('_').append(value);
        }
    }

    /** What was added under key, or "" if nothing. */
    public synchronized String get(String key) {
        StringBuilder sb = values.get(key);
        return sb == null ? "" : sb.toString();
    }
}
