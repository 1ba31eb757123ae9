/*
 * Call that carries one filter and delegates to GetFilterCompleted.notifyFilterFound. Delivery
 * therefore follows that method's rules rather than calling the listener directly.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.DataManager;

/**
 * Hands the loaded filter to the listener.
 */
class FilterCall implements DataManager.Call<DataManager.GetFilterListener> {
    private final Filter filter;

    FilterCall(Filter filter) {
        this.filter = filter;
    }

    @Override
    public void call(@NonNull DataManager.GetFilterListener listener) {
        GetFilterCompleted.notifyFilterFound(filter, listener);
    }
}
