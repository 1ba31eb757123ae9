package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * Contract the mails list uses toward its host for open/close, refresh, paging and selection.
 */
public interface MailsFragmentListener {
    void onListClosed();

    void onListOpened();

    void onRefreshRequested();


    void onMessageEvent(MailViewFragment.GetMessageEvent event);

    boolean isSelectionMode();

    int getCurrentPosition();

    boolean canLoadMore();

    int getMailCount();
}
