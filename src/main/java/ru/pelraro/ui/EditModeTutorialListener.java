package ru.pelraro.ui;

import ru.pelraro.ui.fragments.tutorial.AvatarParams;

/**
 * The screen side of the edit mode tutorial: shows, refreshes and removes the tutorial over the
 * mail list.
 */
public interface EditModeTutorialListener {

    void checkTutorialOnStart();

    void disableTutorial();

    void showEditModeTutorial(AvatarParams avatarsParams);

    void removeTutorial();

    void addEditModeTutorial(AvatarParams avatarsParams);

    void onTutorialClosed();
}
