package ru.pelraro.utils.feature;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The optional parts of the app (the Facebook ads connector, for one), each registered under the
 * interface it offers by the module that brings it. A part no module brings is absent.
 */
public final class Features {

    private static final Features INSTANCE = new Features();

    private final Map<Class<?>, Object> features = new ConcurrentHashMap<>();

    private Features() {
    }

    public static Features getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> featureClass, T feature) {
        features.put(featureClass, feature);
    }

    @Nullable
    public <T> T getFeature(Class<T> featureClass) {
        Object feature = features.get(featureClass);
        return feature == null ? null : featureClass.cast(feature);
    }

    /**
     * The registered part, or the given one when none is.
     */
    public <T> T getFeature(Class<T> featureClass, T defaultFeature) {
        T feature = getFeature(featureClass);
        return feature != null ? feature : defaultFeature;
    }

    @Nullable
    public <T> T getConnector(Class<T> connectorClass) {
        return getFeature(connectorClass);
    }
}
