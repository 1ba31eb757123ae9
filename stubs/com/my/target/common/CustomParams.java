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

    /** The VK id of the user the ad is for; null clears it. */
    public void setVKId(String vkId) {
        setCustomParam("vk_id", vkId);
    }

    /** The user's gender: 1 male, 2 female. */
    public void setGender(int gender) {
        setCustomParam("gender", String.valueOf(gender));
    }

    public void setAge(int age) {
        setCustomParam("age", String.valueOf(age));
    }

    public synchronized String getCustomParam(String key) {
        return params.get(key);
    }

    public synchronized Map<String, String> getData() {
        return new HashMap<>(params);
    }
}
