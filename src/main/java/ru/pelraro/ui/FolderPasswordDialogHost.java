package ru.pelraro.ui;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Hears how a folder password dialog ended.
 */
public interface FolderPasswordDialogHost {

    void onFolderLoginCancelled(MailBoxFolder folder);

    void onFolderLoginCompleted(MailBoxFolder folder);

    void onFolderLoginDenied();
}
