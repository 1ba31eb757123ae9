package ru.pelraro.data.cache;

import android.content.res.Configuration;

import ru.pelraro.logic.content.StringResEntry;

/**
 * Strings the configuration brings, by resource key, in variants for languages, countries and
 * screen forms; a lookup gives the variant that fits the device configuration best.
 */
public interface StringsMemcache {

    /**
     * @return the value the same variant had before, or null
     */
    String putString(StringResEntry entry);

    String getString(String resId, Configuration configuration);
}
