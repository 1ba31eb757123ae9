package ru.pelraro.logic.content;

/**
 * The outcome of an access request: granted, denied, or given up by the user.
 */
public interface AccessCallBack {

    void onAccessed();

    void onAccessDenied();

    /**
     * @return true when the request has been cancelled and must not be retried
     */
    boolean onCancelled();
}
