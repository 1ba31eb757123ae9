package ru.pelraro.logic.navigation;

/**
 * Keeps the token the clicker (the service's link redirector) wants with the links it opens, one
 * per account. Found through the Locator.
 */
public interface ClickerTokenManager {

    /**
     * Asks the service for a new token for the account; the answer replaces the kept one.
     */
    void refreshToken(String email);

    /**
     * The account's token while it is fresh; else null (and a new one is asked for).
     */
    String getToken(String login);
}
