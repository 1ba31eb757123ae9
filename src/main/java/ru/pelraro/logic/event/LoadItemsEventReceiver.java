package ru.pelraro.logic.event;

import androidx.annotation.NonNull;

import ru.pelraro.logic.usecase.AdapterState;

/**
 * A screen that shows the items of a mail list as they are loaded.
 */
public interface LoadItemsEventReceiver {

    void onAdapterStateChanged(@NonNull AdapterState state);

    /**
     * The list's items can't be had (no access to the account).
     */
    void onItemsUnavailable();
}
