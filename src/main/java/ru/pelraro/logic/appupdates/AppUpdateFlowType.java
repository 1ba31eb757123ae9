/*
 * Names the update flows a rule can request and turns configured text into one of them.
 */
package ru.pelraro.logic.appupdates;

import androidx.annotation.NonNull;

import java.util.Locale;

public enum AppUpdateFlowType {
    IMMEDIATE,
    FLEXIBLE_ACCEPT,
    FLEXIBLE_BG;

    @NonNull
    public static AppUpdateFlowType from(@NonNull String rawType) {
        try {
            // Upper-casing with Locale.ENGLISH lets "immediate" match IMMEDIATE on any device
            // locale; an unrecognised name falls back to FLEXIBLE_ACCEPT.
            return AppUpdateFlowType.valueOf(rawType.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return FLEXIBLE_ACCEPT;
        }
    }
}
