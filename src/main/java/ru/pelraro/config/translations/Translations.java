/*
 * Immutable holder that pairs parsed string entries with the JSON text they came from, when that
 * text was kept.
 */
package ru.pelraro.config.translations;

import androidx.annotation.Nullable;

import java.util.Collection;

import ru.pelraro.logic.content.StringResEntry;

public class Translations {

    private final Collection<StringResEntry> strings;
    /**
     * Null when built from parsed configuration, as ReadTranslationsCommand does;
     * SaveTranslationsCommand writes this value unchanged.
     */
    @Nullable
    private final String rawJson;

    public Translations(Collection<StringResEntry> strings, @Nullable String rawJson) {
        this.strings = strings;
        this.rawJson = rawJson;
    }

    @Nullable
    public String getRawJson() {
        return rawJson;
    }

    public Collection<StringResEntry> getStrings() {
        return strings;
    }
}
