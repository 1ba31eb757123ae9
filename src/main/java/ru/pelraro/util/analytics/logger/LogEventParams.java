package ru.pelraro.util.analytics.logger;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The params of a cached event, with the user-sensitive ones (sent as cookies) kept apart.
 */
public final class LogEventParams {

    private final Map<String, String> parameters;
    private final Map<String, String> cookies;

    public LogEventParams(Map<String, String> parameters, Map<String, String> cookies) {
        this.parameters = parameters;
        this.cookies = cookies;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    /**
     * Names the sensitive params without their values.
     */
    @NonNull
    @Override
    public String toString() {
        return parameters + " cookies=" + cookies.keySet();
    }
}
