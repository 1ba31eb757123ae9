package ru.pelraro.ui.auth;

/**
 * One step of the two-step login screen (the login, the password): how the screen looks at that
 * step, and where that step shows its errors.
 */
public interface ScreenState {

    void apply();

    void showError(String text);
}
