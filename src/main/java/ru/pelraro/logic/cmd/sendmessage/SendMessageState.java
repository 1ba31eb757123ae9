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
    SENDING_EXCEPTION_ERROR;

    /**
     * A state the queue may skip: the mail waits for the user (a sign-in, or a mail the server
     * refused) while the others are sent.
     */
    public boolean isSkippable() {
        return this == BAD_MESSAGE_ERROR || this == NO_AUTH_ERROR;
    }
}
