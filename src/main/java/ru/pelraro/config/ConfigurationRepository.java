/*
 * Abstract source of the current Configuration. The instance comes from the Locator for the given
 * context, and from is an alias for getRepository.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.utils.Locator;

public abstract class ConfigurationRepository {

    public abstract Configuration getConfiguration();

    public static ConfigurationRepository getRepository(Context app) {
        return Locator.from(app).locate(ConfigurationRepository.class);
    }

    public static ConfigurationRepository from(Context app) {
        return getRepository(app);
    }
}
