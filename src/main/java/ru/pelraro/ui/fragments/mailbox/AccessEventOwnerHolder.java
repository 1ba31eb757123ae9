package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Holds the access events of a screen and hands them their owner when the screen is created,
 * restoring the ones saved with the screen's state.
 */
public interface AccessEventOwnerHolder<T> {

    void attachOwner(T owner, @Nullable Bundle savedInstanceState);
}
