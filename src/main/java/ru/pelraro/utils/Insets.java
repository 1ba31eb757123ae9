package ru.pelraro.utils;

/**
 * A side of a view that takes the system window inset on that side (the status bar above, the
 * navigation bar below) as extra padding.
 */
public enum Insets {
    TOP,
    BOTTOM
}
