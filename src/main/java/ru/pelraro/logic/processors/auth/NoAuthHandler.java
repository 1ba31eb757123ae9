package ru.pelraro.logic.processors.auth;

/**
 * What the app does when a request finds the account without authorization; one is shared by
 * the auth operation executor and the rest of the app (AuthServiceModule).
 */
public interface NoAuthHandler {
}
