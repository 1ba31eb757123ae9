package ru.pelraro.snackbar;

/**
 * Callback for a snackbar's showing and dismissal; a subclass overrides the events it needs and
 * the others do nothing.
 */
public abstract class SnackbarAdapterCallback {

    public void onShown() {
        // Nothing by default.
    }

    public void onDismissed() {
        // Nothing by default.
    }
}
