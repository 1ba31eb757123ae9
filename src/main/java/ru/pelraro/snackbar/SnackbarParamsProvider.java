package ru.pelraro.snackbar;

/**
 * Builds the snackbars a screen shows for the results of the flows it starts.
 */
public interface SnackbarParamsProvider {

    /** The snackbar for a child's mailbox password set successfully. */
    SnackbarParams createSuccessParams();
}
