package ru.pelraro.logic.cmd.sendmessage;

/**
 * State of a message waiting in the outbox, from editing to sending and the ways sending failed.
 */
public enum SendMessageState {
    EDIT,
    PENDING,
    SENDING,
    OUTDATED,
    BAD_MESSAGE_ERROR,
    NO_AUTH_ERROR,
    SERVER_ERROR,
    SENDING_EXCEPTION_ERROR
}
