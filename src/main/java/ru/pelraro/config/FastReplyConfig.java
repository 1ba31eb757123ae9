package ru.pelraro.config;

/**
 * Fast reply under a read mail, and whether it is offered inside a thread too.
 */
public interface FastReplyConfig {

    boolean isEnabled();

    boolean isInThreadEnabled();
}
