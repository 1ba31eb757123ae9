package ru.pelraro.network;

/**
 * A command that holds on to an authorization: told when the account has been signed in again,
 * before it runs once more.
 */
public interface CommandWithAuthorization {

    void onAuthorizationDone();
}
