package ru.pelraro.ui;

import ru.pelraro.snackbar.SnackbarUpdaterImpl;

/**
 * A screen that keeps its own snackbar updater, for snackbars shown before its list is there.
 */
public interface SnackBarUpdaterHolder {

    SnackbarUpdaterImpl getSnackbarUpdaterImpl();
}
