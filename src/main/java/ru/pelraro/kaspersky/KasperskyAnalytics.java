package ru.pelraro.kaspersky;

/**
 * Events of the antivirus feature's screens.
 */
public interface KasperskyAnalytics {

    void onComingSoonShown();
}
