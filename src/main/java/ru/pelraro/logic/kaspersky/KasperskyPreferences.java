package ru.pelraro.logic.kaspersky;

/**
 * The stored state of the antivirus feature; one for the app (KasperskyModule), given to its
 * interactors.
 */
public interface KasperskyPreferences {

    /**
     * Whether the user turned the protection on from its promo.
     */
    boolean isProtectionEnabled();

    void setProtectionEnabled(boolean enabled);
}
