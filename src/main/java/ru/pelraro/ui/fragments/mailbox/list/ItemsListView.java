package ru.pelraro.ui.fragments.mailbox.list;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * The screen that shows a list of mail items, as its controller sees it.
 */
public interface ItemsListView {

    /**
     * The folder of the list has changed (null when it is no longer known).
     */
    void onFolderUpdated(@Nullable MailBoxFolder folder);
}
