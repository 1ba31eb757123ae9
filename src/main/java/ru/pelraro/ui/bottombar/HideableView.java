package ru.pelraro.ui.bottombar;

/**
 * A bar that can be hidden and shown again.
 */
public interface HideableView {

    void hide();

    void show();
}
