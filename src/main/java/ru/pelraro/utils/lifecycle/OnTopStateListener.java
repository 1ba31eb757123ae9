package ru.pelraro.utils.lifecycle;

/**
 * Marks screens that take part in the app's on-top (foreground) state tracking.
 */
public interface OnTopStateListener {
}
