/*
 * Gives every Message.Visitor callback an empty body, so a receiver that extends it overrides only
 * the messages it handles and silently ignores the rest, including auth results and screen-start
 * requests.
 */
package ru.pelraro.auth;

/**
 * A {@link Message.Visitor} that lets a message pass unhandled; a receiver overrides the methods of
 * the messages it acts on.
 */
public class BaseMessageVisitor implements Message.Visitor {

    /**
     * A method added to Message.Visitor needs an empty override here as well, since this class is
     * concrete and would otherwise not compile.
     */
    @Override
    public void onAuthenticate(Message message) {
    }

    @Override
    public void onAuthStarted(Message message) {
    }

    @Override
    public void onAuthSucceeded(Message message) {
    }

    @Override
    public void onAuthFailed(Message message) {
    }

    @Override
    public void onAuthError(Message message) {
    }

    @Override
    public void onAuthCancelled(Message message) {
    }

    @Override
    public void onAccountBound(Message message) {
    }

    @Override
    public void onLoginRequired(Message message) {
    }

    @Override
    public void onSmsCodeResponse(Message message) {
    }

    @Override
    public void onDestroyVKConnect(Message message) {
    }

    @Override
    public void onStartCodeAuth(Message message) {
    }

    @Override
    public void onStartLoginScreen(Message message) {
    }

    @Override
    public void onStartPickAccount(Message message) {
    }

    @Override
    public void onStartVkConnectAuth(Message message) {
    }

    @Override
    public void onRegistrationStarted(Message message) {
    }
}
