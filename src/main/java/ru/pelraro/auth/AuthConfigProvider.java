package ru.pelraro.auth;

/**
 * The sign-in settings the authenticator follows.
 */
public interface AuthConfigProvider {

    boolean isOAuthEnabled();

    String getAuthConfigString();

    boolean isTwoStepAuthEnabled();

    boolean isAuthFlagEnabled();
}
