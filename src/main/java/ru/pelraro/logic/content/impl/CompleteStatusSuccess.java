/*
 * Stateless Call shared through INSTANCE; it only invokes onSuccess on the listener it is handed,
 * with no result data.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/**
 * Tells the listener that the operation succeeded.
 */
class CompleteStatusSuccess implements DataManager.Call<DataManager.OnCompleteStatusListener> {
    /**
     * The private constructor leaves this the only instance.
     */
    static final CompleteStatusSuccess INSTANCE = new CompleteStatusSuccess();

    private CompleteStatusSuccess() {
    }

    @Override
    public void call(@NonNull DataManager.OnCompleteStatusListener listener) {
        listener.onSuccess();
    }
}
