package ru.pelraro.ui.fragments.tutorial.editmode;

/**
 * Tells whether the edit mode tutorial, or its pulsar hint, is on screen.
 */
public interface EditModeTutorialProvider {

    boolean isTutorialShown();

    boolean isPulsarShown();
}
