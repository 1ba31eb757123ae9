package ru.pelraro.ui;

import android.view.View;

/**
 * Drives the reply menu of a mail screen: the screen reports what is shown and what is allowed,
 * the presenter decides what the menu offers.
 */
public interface ReplyMenuPresenter {

    void onCreate();

    /**
     * Hides the whole menu until the next state update.
     */
    void hide();

    /**
     * Closes an expanded menu, the button stays.
     */
    void hideMenu();

    void refresh();

    void resetState();

    void onMailChanged();

    void onContentChanged();

    void onActionModeStarted();

    void onActionModeFinished();

    /**
     * @return true when the menu consumed the press (an expanded menu was closed)
     */
    boolean onBackPressed();

    void onContainerMeasured(View container);

    void onEditModeChanged(boolean enabled, boolean isOutbox);

    void updateButtons(boolean hasMail, boolean contentLoaded, boolean listBusy, boolean isOutbox,
                       boolean canForward, boolean canReply);

    void updateMenuState(boolean hasMail, boolean contentLoaded, boolean listBusy, boolean isOutbox,
                         boolean canForward, boolean canReply);
}
