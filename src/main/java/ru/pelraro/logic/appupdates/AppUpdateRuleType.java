/*
 * Names the two kinds of update rule condition and turns configured text into one, ignoring case
 * and returning null for unknown names.
 */
package ru.pelraro.logic.appupdates;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public enum AppUpdateRuleType {
    DATE,
    VERSION;

    @Nullable
    public static AppUpdateRuleType from(@NonNull String rawType) {
        try {
            return AppUpdateRuleType.valueOf(rawType.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
