package ru.pelraro.ui;

/**
 * A screen that dims its content under an opened sheet or drawer, and lifts the dimming again.
 */
public interface FadeListener {

    void onFadeShow();

    void onFadeHide();
}
