/*
 * Callers report each sign-in screen action through one method; the arguments, such as focus or
 * visibility flags, become the event's values.
 */
package ru.pelraro.auth;

/**
 * The events of the sign-in screens.
 */
public interface Analytics {

    void startAuth(String type);

    void loginCheck();

    void loginSignIn();

    void loginError(String domain);

    void loginFocusLogin(boolean hasFocus);

    void loginFocusPassword(boolean hasFocus);

    void loginViewPassword(boolean visible);

    void loginRestorePassword(boolean isSerialized, boolean isAuthFailed);
}
