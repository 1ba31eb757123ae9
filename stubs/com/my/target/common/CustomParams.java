// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): the custom parameters of an ad request.
package com.my.target.common;

import java.util.HashMap;
import java.util.Map;

public final class CustomParams {
    private final Map<String, String> params = new HashMap<>();

    public synchronized void setCustomParam(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public synchronized String getCustomParam(String key) {
        return params.get(key);
    }

    public synchronized Map<String, String> getData() {
        return new HashMap<>(params);
    }
}
