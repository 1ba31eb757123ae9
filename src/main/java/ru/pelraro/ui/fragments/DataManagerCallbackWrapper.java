/*
 * Adapts a stored listener into a DataManager.Callback: each handled call is run against that
 * listener, so the data manager never needs to know its type.
 */
package ru.pelraro.ui.fragments;

import ru.pelraro.logic.content.DataManager;

/**
 * Forwards DataManager callbacks to the stored listener (InteractorAccessor.createCallback's form).
 */
public final class DataManagerCallbackWrapper implements DataManager.Callback {
    public final Object listener;

    public DataManagerCallbackWrapper(Object listener) {
        this.listener = listener;
    }

    @Override
    public final void handle(DataManager.Call call) {
        call.call(this.listener);
    }
}
