package ru.pelraro.auth;

/**
 * Shows and hides the error of a sign-in form.
 */
public interface ErrorDelegate {

    void showError(String error);

    void hideError();
}
