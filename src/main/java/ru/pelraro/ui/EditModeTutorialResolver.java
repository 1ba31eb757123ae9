/*
 * Interface through which implementers hand out the edit-mode tutorial provider and its listener.
 */
package ru.pelraro.ui;

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

public interface EditModeTutorialResolver {

    EditModeTutorialProvider getEditModeTutorialProvider();

    EditModeTutorialListener getEditModeTutorialListener();
}
