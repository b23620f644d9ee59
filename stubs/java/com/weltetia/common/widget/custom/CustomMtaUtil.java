// Stand-in for the SDK's tracking-label helpers: join the parts with "_" or a given separator.
package com.weltetia.common.widget.custom;

public class CustomMtaUtil {
    public static String zuhe(Object... parts) {
        return zuheWithFu("_", parts);
    }

    public static String zuheWithFu(String sep, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; parts != null && i < parts.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
