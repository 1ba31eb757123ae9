package ru.pelraro.util.connection_class;

import android.net.NetworkInfo;

import androidx.annotation.Nullable;

/**
 * The active network, or null when there is none.
 */
public interface NetworkInfoProvider {
    @Nullable
    NetworkInfo get();
}
