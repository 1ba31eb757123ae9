package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * Contract the mails list uses toward its host: opening a mail, the home button, the list's place
 * under the toolbar, header selection and the host's toolbar settings.
 */
public interface MailsFragmentListener {

    void onMessageEvent(MailViewFragment.GetMessageEvent event);

    /**
     * Whether the list marks the mail shown beside it.
     */
    boolean isHeaderSelectionEnabled();

    void onHomePressed();

    int getHeaderOffset();

    boolean hasCustomBackHandling();

    void onUiReady();

    int getDefaultMenuId();

    void onTagSelected(String tag);

    boolean shouldUseArrowAsNavIcon();

    void onCloseRequested();

    int getToolbarMinHeight();

    void onSelectionCleared();
}
