package ru.pelraro.ui;

/**
 * Told when switching to an account was cancelled (its sign-in dialog was dismissed).
 */
public interface AccountCanceledListener {

    void onAccountCanceled();
}
