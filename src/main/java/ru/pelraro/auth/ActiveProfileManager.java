package ru.pelraro.auth;

/**
 * Knows which profile (account) the app works with at the moment.
 */
public interface ActiveProfileManager {

    String getCurrentProfileLogin();
}
