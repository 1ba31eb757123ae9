package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/**
 * Tells the listener that the filters could not be loaded.
 */
class FiltersErrorCall implements DataManager.Call<DataManager.GetFiltersListener> {
    static final FiltersErrorCall instance = new FiltersErrorCall();

    private FiltersErrorCall() {
    }

    @Override
    public void call(@NonNull DataManager.GetFiltersListener listener) {
        listener.onError();
    }
}
