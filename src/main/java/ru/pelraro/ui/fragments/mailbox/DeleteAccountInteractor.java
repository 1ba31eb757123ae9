package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

/**
 * Deletes an account on the server: without a code the server may ask for a confirmation by a
 * phone call, whose code is then sent with the request again.
 */
public interface DeleteAccountInteractor {

    enum Result {
        SUCCESS,
        /** The server wants the deletion confirmed by the code of a call. */
        CONFIRMATION_REQUIRED,
        INVALID_CODE,
        ATTEMPTS_EXCEEDED,
        ERROR
    }

    interface Callback {
        void onResult(Result result);
    }

    boolean isNetworkAvailable();

    /** The length of the code the confirmation call tells. */
    int getCodeLength();

    /** How long to wait for the call before another one may be ordered. */
    int getCallWaitSeconds();

    void deleteAccount(String login, @Nullable String code, Callback callback);

    void requestCall(String login, Callback callback);
}
