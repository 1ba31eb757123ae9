package ru.pelraro.pin;

/**
 * Events of the PIN screens.
 */
public interface PinAnalytics {

    /**
     * A PIN screen was shown; screen is the fragment tag.
     */
    void onPinScreenShown(String screen);

    /**
     * An entered PIN was checked against the saved one.
     */
    void onPinChecked(boolean correct);
}
