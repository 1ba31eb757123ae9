package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/**
 * Tells the listener that the user data request is over, whatever its outcome.
 */
class AuthCompletedCall implements DataManager.Call<DataManager.OnCompleteListener> {
    static final AuthCompletedCall instance = new AuthCompletedCall();

    private AuthCompletedCall() {
    }

    @Override
    public void call(@NonNull DataManager.OnCompleteListener listener) {
        listener.onCompleted();
    }
}
