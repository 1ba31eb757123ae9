/*
 * ShareAppCompleted hands this shared, stateless instance to the callback when the status is OK.
 * Its call() ends in ShareAppCompleted.notifyShareAppSuccess, which calls the listener's
 * onSuccess().
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.DataManager;

/**
 * Tells the listener that the app was shared.
 */
class ShareAppCall implements DataManager.Call<DataManager.ShareAppListener> {
    static final ShareAppCall instance = new ShareAppCall();

    private ShareAppCall() {
    }

    @Override
    public void call(@NonNull DataManager.ShareAppListener listener) {
        ShareAppCompleted.notifyShareAppSuccess(listener);
    }
}
