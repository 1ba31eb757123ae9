package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Folder changes that the folder dialogs' view models run off the main thread: each call blocks
 * until the server answers and returns the status of the command (an OK status on success,
 * MailCommandStatus.ERROR_FOLDER_NOT_EXIST when the folder is gone, another error otherwise).
 */
public interface FoldersRepository {

    /**
     * Creates the folder in the account named by the folder's account name.
     */
    @NonNull
    CommandStatus<?> createFolder(@NonNull MailBoxFolder folder);

    /**
     * Gives the folder with the folder's id the folder's (new) name.
     */
    @NonNull
    CommandStatus<?> renameFolder(@NonNull MailBoxFolder folder);

    /**
     * Removes every mail of the folder with this id, in the current account.
     */
    @NonNull
    CommandStatus<?> cleanFolder(long folderId);
}
