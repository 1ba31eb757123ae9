package ru.pelraro.auth;

/**
 * Takes the messages the sign-in screens send each other (start auth, auth result, open a screen).
 */
public interface AuthMessageCallback {

    void onMessageHandle(Message message);
}
