/*
 * Stateless Call shared through INSTANCE; it only invokes onError on the listener it is handed,
 * passing no details of the failure.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/**
 * Tells the listener that the operation failed.
 */
class CompleteStatusFailure implements DataManager.Call<DataManager.OnCompleteStatusListener> {
    /**
     * The private constructor leaves this the only instance.
     */
    static final CompleteStatusFailure INSTANCE = new CompleteStatusFailure();

    private CompleteStatusFailure() {
    }

    @Override
    public void call(@NonNull DataManager.OnCompleteStatusListener listener) {
        listener.onError();
    }
}
