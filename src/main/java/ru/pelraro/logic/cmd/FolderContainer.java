package ru.pelraro.logic.cmd;

import java.util.List;

import javax.annotation.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.models.business.FolderGrants;

/**
 * The folders of an account as a folders request gives them, with the grants of the shared ones
 * and the time of the last change when the source reports them (IMAP reports neither).
 */
public class FolderContainer {

    private final List<MailBoxFolder> folders;
    @Nullable
    private final List<FolderGrants> folderGrants;
    @Nullable
    private final Long lastModified;

    public FolderContainer(List<MailBoxFolder> folders, @Nullable List<FolderGrants> folderGrants, @Nullable Long lastModified) {
        this.folders = folders;
        this.folderGrants = folderGrants;
        this.lastModified = lastModified;
    }

    public List<MailBoxFolder> getFolders() {
        return folders;
    }

    @Nullable
    public List<FolderGrants> getFolderGrants() {
        return folderGrants;
    }

    @Nullable
    public Long getLastModified() {
        return lastModified;
    }
}
