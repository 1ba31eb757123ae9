package ru.pelraro.logic.content.sync;

import java.util.List;

/**
 * Archives mails (or threads): they move from their folder to the archive folder, which is created
 * under the given name where it is missing.
 */
public class ArchiveMailParams {

    private final List<String> mailIds;
    private final String archiveFolderName;
    private final boolean thread;
    private final long folderFrom;
    private final long folderDestination;

    public ArchiveMailParams(List<String> mailIds, String archiveFolderName, boolean thread, long folderFrom,
                             long folderDestination) {
        this.mailIds = mailIds;
        this.archiveFolderName = archiveFolderName;
        this.thread = thread;
        this.folderFrom = folderFrom;
        this.folderDestination = folderDestination;
    }

    public List<String> getMailIds() {
        return mailIds;
    }

    public String getArchiveFolderName() {
        return archiveFolderName;
    }

    public boolean isThread() {
        return thread;
    }

    public long getFolderFrom() {
        return folderFrom;
    }

    public long getFolderDestination() {
        return folderDestination;
    }
}
