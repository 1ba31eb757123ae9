/*
 * Finds the folders of the current mailbox, keeps the current folder id, loads, saves and updates
 * folders, logs in to protected folders and tells listeners of changes. Implementations supply the
 * abstract lookups; the default methods only delegate to them. getFolder, getFolderById and
 * getById with two arguments all go to findFolder, and getFolder with a profile goes to
 * getFolderById. getCurrentFolder and isRestrictedFolder both resolve the current or given id
 * through findFolder with no holder.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.usecase.LoadFoldersUseCase;

/**
 * The folders of the current mailbox: finding them by id, the current folder, loading, saving and
 * protected-folder login, and telling listeners when the folders change.
 */
public interface FoldersManager {

    /**
     * Takes the profile to search in as an argument, whereas findFolder searches the current
     * profile.
     */
    MailBoxFolder getFolderById(AccessCallBackHolder holder, long folderId, MailboxProfile profile);

    /**
     * A folder of the current profile, or null when there is none with that id.
     */
    MailBoxFolder findFolder(AccessCallBackHolder holder, long folderId);

    /**
     * The same as getFolderById.
     */
    default MailBoxFolder getFolder(AccessCallBackHolder holder, long folderId, MailboxProfile profile) {
        return getFolderById(holder, folderId, profile);
    }

    /**
     * The same as findFolder.
     */
    default MailBoxFolder getFolder(AccessCallBackHolder holder, long folderId) {
        return findFolder(holder, folderId);
    }

    /**
     * The same as findFolder.
     */
    default MailBoxFolder getFolderById(AccessCallBackHolder holder, long folderId) {
        return findFolder(holder, folderId);
    }

    /**
     * The same as findFolder.
     */
    default MailBoxFolder getById(AccessCallBackHolder holder, long folderId) {
        return findFolder(holder, folderId);
    }

    /**
     * The state getCurrentFolder reads, so setCurrentFolderId changes the folder it returns.
     */
    long getCurrentFolderId();

    void setCurrentFolderId(long folderId);

    @Nullable
    default MailBoxFolder getCurrentFolder() {
        // Null when the current id matches no folder of the current profile.
        return findFolder(null, getCurrentFolderId());
    }

    /**
     * Whether the folder is one whose content needs its own login.
     */
    default boolean isRestrictedFolder(long folderId) {
        // An id with no folder counts as not restricted, so an unknown id never asks for a folder
        // login.
        MailBoxFolder folder = findFolder(null, folderId);
        return folder != null && folder.isAccessRestricted();
    }

    /**
     * Callers must handle both DataManagerNotReadyException and AuthAccessException here, while
     * the wider overload below declares AccessibilityException instead.
     */
    List<MailBoxFolder> getFolders(AccessCallBackHolder holder)
            throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * A null folderOwner is allowed; the two flags choose whether virtual and distribution folders
     * are included.
     */
    List<MailBoxFolder> getFolders(AccessCallBackHolder holder, @Nullable String folderOwner, boolean withVirtualFolders,
            boolean withDistributionFolders) throws AccessibilityException;

    void saveFolder(MailBoxFolder folder);

    void updateFolders(List<MailBoxFolder> folders, String login);

    /**
     * Only builds the use case; the holder must be non-null, unlike in the lookups above.
     */
    LoadFoldersUseCase loadFoldersUseCase(@NonNull AccessCallBackHolder holder, boolean showDistributionFolders,
            @Nullable String accountName);

    /**
     * The same as loadFoldersUseCase.
     */
    default LoadFoldersUseCase createLoadFoldersUseCase(@NonNull AccessCallBackHolder holder, boolean showDistributionFolders,
            @Nullable String accountName) {
        return loadFoldersUseCase(holder, showDistributionFolders, accountName);
    }

    /**
     * The result comes back through the listener, as onFoldersLoaded with the list or as onError.
     */
    void loadFolders(@NonNull String account, @NonNull LoadFoldersListener listener);

    /**
     * Each outcome of the login reaches the listener through one of its five methods, and it may
     * also throw before the listener is reached.
     */
    void loginToFolder(AccessCallBackHolder holder, MailboxContext mailboxContext, @NonNull FolderLogin folderLogin,
            FolderLoginListener listener) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

    /**
     * Registered listeners are what notifyFoldersUpdated reports to.
     */
    void addFoldersUpdatedListener(@NonNull FoldersUpdatedListener listener);

    /**
     * The account may be null and is handed to each listener as given.
     */
    void notifyFoldersUpdated(@NonNull List<? extends MailBoxFolder> folders, @Nullable String account);

    interface LoadFoldersListener {
        void onFoldersLoaded(List<MailBoxFolder> folders);

        void onError();
    }

    interface FoldersUpdatedListener {
        void onFoldersUpdated(List<? extends MailBoxFolder> folders, @Nullable String account);
    }

    interface FolderLoginListener {
        void onSuccess();

        /**
         * Receives the profile whose credentials must be entered before the folder opens.
         */
        void onAuthRequired(MailboxProfile profile);

        void onAccessDenied();

        void onError();

        void onCancelled();
    }
}
