package ru.pelraro.ui.fragments.settings.smartsort;

/**
 * Kinds of meta threads the user can switch on or off; each keeps its flag per login under its
 * own key prefix.
 */
public enum MetaThreadType {
    TO_MYSELF("prefs_key_to_myself_enabled_value_");

    private final String enabledKeyPrefix;

    MetaThreadType(String enabledKeyPrefix) {
        this.enabledKeyPrefix = enabledKeyPrefix;
    }

    public String isEnabledKeyPrefix() {
        return enabledKeyPrefix;
    }
}
