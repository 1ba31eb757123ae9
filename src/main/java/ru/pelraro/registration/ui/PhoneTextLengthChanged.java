package ru.pelraro.registration.ui;

/**
 * Told by a phone editor whenever the entered number turns valid or invalid.
 */
public interface PhoneTextLengthChanged {
    void onPhoneValidationChanged(boolean isPhoneValid);
}
