// Stand-in for the SDK's jump target bean: a jump type (des) and its params, filled from JSON {"des":..,"params":{..}}.
package com.weltetia.common.entity;

import java.io.Serializable;
import java.util.HashMap;

public class JumpEntity implements Serializable {
    /** Jump type; "m" is a web page whose address is param "url". */
    public String des;
    public HashMap<String, Object> params;

    public Object getParamValue(String key) {
        return params == null ? null : params.get(key);
    }

    public void addParam(String key, Object value) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put(key, value);
    }
}
