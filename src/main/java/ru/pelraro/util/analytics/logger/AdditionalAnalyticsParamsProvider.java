/*
 * Keeps a set of extra string parameters to merge into analytics event maps, plus an optional
 * session-type parameter taken from the parental mode. Callers fill it through putParam,
 * putSessionType or resetDefaults. addParamsTo then copies every stored pair into the destination
 * map, replacing any key the destination already has.
 */
package ru.pelraro.util.analytics.logger;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.logic.child.ParentalMode;

public class AdditionalAnalyticsParamsProvider {
    /**
     * A ConcurrentHashMap rejects null keys and values, so putParam with a null name or value
     * throws NullPointerException.
     */
    private final Map<String, String> extraParams = new ConcurrentHashMap<>();
    private static final Map<ParentalMode, String> sessionTypeNames = buildSessionTypeNames();
    /**
     * Starts false, so putSessionType does nothing until enableSessionType has been called.
     */
    private boolean sessionTypeEnabled = false;

    private AdditionalAnalyticsParamsProvider() {
    }

    public static AdditionalAnalyticsParamsProvider create() {
        return new AdditionalAnalyticsParamsProvider();
    }

    @NonNull
    private static Map<ParentalMode, String> buildSessionTypeNames() {
        Map<ParentalMode, String> names = new HashMap<>(ParentalMode.values().length);
        names.put(ParentalMode.PARENT, "parent");
        names.put(ParentalMode.CHILD, "child");
        // OFF maps to an empty string rather than being left out, so putSessionType stores
        // "_session_type" with an empty value instead of passing null to the map.
        names.put(ParentalMode.OFF, "");
        return names;
    }

    public static AdditionalAnalyticsParamsProvider createWithDefaults() {
        return create().resetDefaults();
    }

    public void putParam(String name, String value) {
        extraParams.put(name, value);
    }

    public void putSessionType(@NonNull ParentalMode mode) {
        if (sessionTypeEnabled) {
            putParam("_session_type", sessionTypeNames.get(mode));
        }
    }

    public void addParamsTo(Map<String, String> destination) {
        destination.putAll(extraParams);
    }

    public void enableSessionType() {
        sessionTypeEnabled = true;
    }

    public AdditionalAnalyticsParamsProvider resetDefaults() {
        // The clear runs first, so every earlier param, including "_session_type", is dropped
        // before the three defaults are written.
        extraParams.clear();
        putParam("_email", "unauthorized");
        putParam("behaviorname", "default");
        putParam("_segments_state", "default");
        return this;
    }
}
