package ru.pelraro.credentialsexchanger.unblockvkusers;

import androidx.annotation.NonNull;

/**
 * A screen that owns a {@link RestoreVkEmailHelper} for the fragments it hosts.
 */
public interface RestoreVkEmailHelperHolder {

    @NonNull
    RestoreVkEmailHelper getRestoreVkEmailHelper();
}
