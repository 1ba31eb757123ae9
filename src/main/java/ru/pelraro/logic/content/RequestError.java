package ru.pelraro.logic.content;

/**
 * A failed account request as the screens show it: the message to show, a name for logs and its
 * kind.
 */
public interface RequestError {

    int getResourceId();

    /**
     * The same as getResourceId: the string resource of the message.
     */
    default int getMessageRes() {
        return getResourceId();
    }

    String getName();

    Type getType();

    enum Type {
        BASE,
        ATTEMPTS_EXCEEDED
    }
}
