package ru.pelraro.data.cache;

/**
 * A resource value the configuration brings (a string, a drawable) for some device
 * configuration; the weight says how specific that configuration is, so that the most specific
 * fitting entry wins.
 */
public interface ResEntry {

    int getWeight();
}
