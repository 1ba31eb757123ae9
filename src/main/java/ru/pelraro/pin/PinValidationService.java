package ru.pelraro.pin;

/**
 * Decides when the app asks for its PIN again.
 */
public interface PinValidationService {

    /**
     * Reads the PIN settings again after they changed.
     */
    void refresh();
}
