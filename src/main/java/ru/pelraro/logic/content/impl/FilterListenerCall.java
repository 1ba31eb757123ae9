package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/**
 * Tells the listener that the filter could not be loaded.
 */
class FilterListenerCall implements DataManager.Call<DataManager.GetFilterListener> {
    static final FilterListenerCall instance = new FilterListenerCall();

    private FilterListenerCall() {
    }

    @Override
    public void call(@NonNull DataManager.GetFilterListener listener) {
        GetFilterCompleted.notifyFilterError(listener);
    }
}
