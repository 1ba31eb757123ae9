package ru.pelraro.ui.bottombar;

/**
 * Which way a bar slides out of sight, in the order of the hideDirection attribute's values
 * (down = 0, up = 1).
 */
public enum HideDirection {
    DOWN,
    UP;

    /**
     * An unknown ordinal falls back to DOWN, the attribute's default.
     */
    public static HideDirection fromOrdinal(int ordinal) {
        HideDirection[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : DOWN;
    }
}
