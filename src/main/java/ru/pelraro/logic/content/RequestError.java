package ru.pelraro.logic.content;

/**
 * A failed account request as the screens show it: the message to show, a name for logs and its
 * kind.
 */
public interface RequestError {

    int getResourceId();

    String getName();

    Type getType();

    enum Type {
        BASE,
        ATTEMPTS_EXCEEDED
    }
}
