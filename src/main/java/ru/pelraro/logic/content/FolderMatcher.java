package ru.pelraro.logic.content;

import ru.pelraro.glasha.utils.FolderGrantsManager;

/**
 * Tells the system folders a mail action treats apart (spam, trash, archive) by folder id.
 */
public final class FolderMatcher {

    private static final long ARCHIVE_ID = 500010L;

    private FolderMatcher() {
    }

    public static boolean isSpam(long folderId) {
        return ContextualMailBoxFolder.isSpam(folderId);
    }

    public static boolean isTrash(long folderId) {
        return ContextualMailBoxFolder.isTrash(folderId);
    }

    /**
     * The same as isTrash: inside the trash a mail is deleted for good instead of moved there.
     */
    public static boolean isTrashFolder(long folderId) {
        return isTrash(folderId);
    }

    /**
     * The account's archive, or the archive of a shared mailbox.
     */
    public static boolean isArchive(long folderId) {
        return folderId == ARCHIVE_ID || FolderGrantsManager.isSharedArchive(folderId);
    }
}
