package ru.pelraro.ui;

/**
 * An activity told when its mail list enters or leaves edit mode.
 */
public interface EditModeListener {
    void onEditModeChanged(boolean enabled);
}
