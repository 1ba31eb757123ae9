package ru.pelraro.logic.auth;

/**
 * How an account signs in, as the auth type setting shows it: with a password, with a code sent
 * by SMS, or in a way the setting cannot switch (the service did not answer, or another way).
 */
public enum AccountAuthType {
    PASSWORD,
    CODE,
    UNAWAILABLE
}
