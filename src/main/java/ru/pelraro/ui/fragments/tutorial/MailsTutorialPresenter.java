package ru.pelraro.ui.fragments.tutorial;

import android.os.Bundle;

/**
 * Decides which tutorial of the mail list to show: the edit mode one or the quick actions one.
 */
public interface MailsTutorialPresenter {

    void showTutorials();

    void onEditModeTutorialRequested();

    void onDestroy();

    void onSaveState(Bundle outState);

    /**
     * The mail list that shows the tutorials.
     */
    interface View {

        boolean needShowEditModeTutorial();

        void showEditModeTutorial(TutorialManager.EditModeTutorialType tutorialType);

        void restoreEditModeTutorial(TutorialManager.EditModeTutorialType tutorialType);

        void showQuickActionsTutorial(TutorialDesignType design);

        void showEditModeListTutorial();

        void showEditModeSlideTutorial();

        void onTutorialClicked();
    }
}
