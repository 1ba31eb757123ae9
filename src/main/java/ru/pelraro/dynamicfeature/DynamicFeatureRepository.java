package ru.pelraro.dynamicfeature;

/**
 * Tells which dynamic feature modules of the app are installed. Found through the Locator.
 */
public interface DynamicFeatureRepository {

    FeatureStates getFeatureStates();
}
