/*
 * Carries one event of the sign-in flow: an Id, an optional argument Bundle and an untyped
 * payload, all fixed at construction. A receiver implementing Visitor calls accept, whose switch
 * routes the message to the one method matching its id. Adding an Id needs both a new Visitor
 * method and a new case in accept; without the case, accept does nothing for that id.
 */
package ru.pelraro.auth;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * A message passed between the sign-in screens and their host: what happened (the id), its
 * arguments and an optional payload. A {@link Visitor} receives it in the method of its id.
 */
public class Message {

    /**
     * Each of the fifteen constants has its own case in accept and its own Visitor method.
     */
    public enum Id {
        AUTHENTICATE,
        /**
         * MailLoginFragment sends this with the running sign-in task as the payload and no args.
         */
        AUTH_STARTED,
        /**
         * Args are the sign-in result bundle; MailLoginFragment's onAuthSucceeded sets the account
         * name and a transport in it.
         */
        AUTH_SUCCEEDED,
        /**
         * Args hold only the account name.
         */
        AUTH_FAILED,
        /**
         * Args hold the account name and an int under errorCode; the payload is the error message
         * string, which may be null.
         */
        AUTH_ERROR,
        AUTH_CANCELLED,
        ACCOUNT_BOUND,
        LOGIN_REQUIRED,
        SMS_CODE_RESPONSE,
        DESTROY_VK_CONNECT,
        START_CODE_AUTH,
        START_LOGIN_SCREEN,
        START_PICK_ACCOUNT,
        START_VK_CONNECT_AUTH,
        ON_REGISTRATION_STARTED
    }

    public interface Visitor {
        void onAuthenticate(Message message);

        void onAuthStarted(Message message);

        void onAuthSucceeded(Message message);

        void onAuthFailed(Message message);

        void onAuthError(Message message);

        void onAuthCancelled(Message message);

        void onAccountBound(Message message);

        void onLoginRequired(Message message);

        void onSmsCodeResponse(Message message);

        void onDestroyVKConnect(Message message);

        void onStartCodeAuth(Message message);

        void onStartLoginScreen(Message message);

        void onStartPickAccount(Message message);

        void onStartVkConnectAuth(Message message);

        void onRegistrationStarted(Message message);
    }

    private final Id id;
    private final Bundle args;
    /**
     * Kept as Object; getData casts it to whatever type the caller assigns it to.
     */
    private final Object data;

    public Message(Id id) {
        this(id, null, null);
    }

    public Message(Id id, Bundle args) {
        this(id, args, null);
    }

    public Message(Id id, Bundle args, Object data) {
        this.id = id;
        this.args = args;
        this.data = data;
    }

    public Id getId() {
        return id;
    }

    public Bundle getArgs() {
        return args;
    }

    /**
     * The payload, typed as the receiver expects it for the message's id.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        // The cast is erased, so a wrong type throws ClassCastException at the caller's
        // assignment, not here.
        return (T) data;
    }

    /**
     * The arguments, as the screens that read them as the message's bundle name them.
     */
    public Bundle getBundle() {
        // Same reference as getArgs, so changes made through either are seen by both.
        return args;
    }

    public void accept(Visitor visitor) {
        // A null id, which the constructor allows, makes this switch throw NullPointerException.
        switch (id) {
            case AUTHENTICATE:
                visitor.onAuthenticate(this);
                break;
            case AUTH_STARTED:
                visitor.onAuthStarted(this);
                break;
            case AUTH_SUCCEEDED:
                visitor.onAuthSucceeded(this);
                break;
            case AUTH_FAILED:
                visitor.onAuthFailed(this);
                break;
            case AUTH_ERROR:
                visitor.onAuthError(this);
                break;
            case AUTH_CANCELLED:
                visitor.onAuthCancelled(this);
                break;
            case ACCOUNT_BOUND:
                visitor.onAccountBound(this);
                break;
            case LOGIN_REQUIRED:
                visitor.onLoginRequired(this);
                break;
            case SMS_CODE_RESPONSE:
                visitor.onSmsCodeResponse(this);
                break;
            case DESTROY_VK_CONNECT:
                visitor.onDestroyVKConnect(this);
                break;
            case START_CODE_AUTH:
                visitor.onStartCodeAuth(this);
                break;
            case START_LOGIN_SCREEN:
                visitor.onStartLoginScreen(this);
                break;
            case START_PICK_ACCOUNT:
                visitor.onStartPickAccount(this);
                break;
            case START_VK_CONNECT_AUTH:
                visitor.onStartVkConnectAuth(this);
                break;
            case ON_REGISTRATION_STARTED:
                visitor.onRegistrationStarted(this);
                break;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the id and args but leaves out the payload.
        return "Message{" + id + ", args=" + args + "}";
    }
}
