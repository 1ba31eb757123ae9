package ru.pelraro.ui.auth;

/**
 * Reports the sign-in steps for analytics.
 */
public interface AnalyticsDelegate {

    void reportStep(int stepNumber);

    /**
     * The user cancelled the running sign-in.
     */
    void reportCancel();
}
