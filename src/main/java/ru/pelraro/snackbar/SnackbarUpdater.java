package ru.pelraro.snackbar;

import androidx.annotation.NonNull;

/**
 * A screen that shows snackbars.
 */
public interface SnackbarUpdater {

    /** Replaces the snackbar shown with oldState by one with newState. */
    void onSnackbarStateChanged(@NonNull SnackbarParams oldState, @NonNull SnackbarParams newState);

    /** Shows the snackbar now if this screen can; false when it cannot show it. */
    boolean showSnackbar(@NonNull SnackbarParams params);

    /** Shows the snackbar after the ones already waiting. */
    void queueSnackbar(@NonNull SnackbarParams params);
}
