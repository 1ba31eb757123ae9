package ru.pelraro.data.cache;

import android.content.res.Configuration;

import ru.pelraro.logic.content.DrawableResEntry;

/**
 * The strings and the drawables (by URL) the configuration brings, in variants; a lookup gives the
 * variant that fits the device configuration best.
 */
public interface ResourceMemcache extends StringsMemcache {

    /**
     * @return the URL the same variant had before, or null
     */
    String putDrawable(DrawableResEntry entry);

    String getDrawableUrl(String resId, Configuration configuration);

    void clear();
}
