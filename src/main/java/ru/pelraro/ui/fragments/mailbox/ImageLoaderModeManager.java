package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

/**
 * Tells whether the images of a shown mail may load now, by the user's image setting and the
 * connection, and reports when that changes.
 */
public interface ImageLoaderModeManager {

    boolean isLoadingPermitted();

    void setPermissionChangeListener(@NonNull OnPermissionChangeListener listener);

    void removePermissionChangeListener(@NonNull OnPermissionChangeListener listener);

    interface OnPermissionChangeListener {

        void onPermissionGranted();

        void onPermissionDenied();
    }
}
