package ru.pelraro.ui.fragments;

/**
 * A screen that shows its snackbars itself, in its own coordinator layout, rather than through
 * its activity.
 */
public interface SnackBarAnchorIdProvider {
}
