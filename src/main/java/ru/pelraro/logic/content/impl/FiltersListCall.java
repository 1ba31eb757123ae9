/*
 * Call that carries the loaded filters as a raw List and delegates to
 * LoadFiltersCompleted.notifyFiltersFound, which decides how the listener receives them.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/**
 * Hands the loaded filters to the listener.
 */
class FiltersListCall implements DataManager.Call<DataManager.GetFiltersListener> {
    private final List filters;

    FiltersListCall(List filters) {
        this.filters = filters;
    }

    @Override
    public void call(@NonNull DataManager.GetFiltersListener listener) {
        LoadFiltersCompleted.notifyFiltersFound(filters, listener);
    }
}
