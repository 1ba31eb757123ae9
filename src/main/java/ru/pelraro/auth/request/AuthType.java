package ru.pelraro.auth.request;

/**
 * How an account of the service signs in: with a password, with a code sent by SMS, or by
 * confirming a push on another device.
 */
public enum AuthType {
    PASSWORD,
    SMS,
    PUSH
}
