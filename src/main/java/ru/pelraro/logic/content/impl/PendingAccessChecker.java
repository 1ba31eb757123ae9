/*
 * Runs a set of access checks in a fixed order: data manager, the added permissions,
 * authorization, and then each requested folder. Folder ids come from three sets. The ids added
 * with addFolderIds persist, and so do the exclusions. The "extra" ids last for one check only.
 * Resolved folders are cached in a list that is rebuilt whenever the dirty flag is set. Since
 * check() sets that flag afterwards, every check resolves its folders again. The builder-style
 * methods return this, so a caller can add ids and permissions in a chain and then call check().
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;

public class PendingAccessChecker extends MailboxAccessChecker
{
    /**
     * The persistent ids stay for every later check. The extra ids are cleared in check()'s
     * finally block.
     */
    private Set<Long> folderIds = new HashSet<Long>();
    private Set<Long> extraFolderIds = new HashSet<Long>();
    /**
     * An excluded id is dropped even when it appears in both other sets, and it stays excluded for
     * the object's lifetime.
     */
    private Set<Long> excludedFolderIds = new HashSet<Long>();
    private List<MailBoxFolder> folders = new ArrayList<MailBoxFolder>();
    private List<Permission> permissions = new ArrayList<Permission>();
    /**
     * The flag starts true, so the first check always resolves. Each mutator sets it again.
     */
    private boolean foldersDirty = true;
    private boolean baseCheckEnabled = true;
    private boolean foldersCheckEnabled = true;
    private boolean mailboxCheckEnabled = true;
    private final FolderResolver folderResolver;

    public PendingAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager, FolderResolver folderResolver) {
        super(context, mailboxContext, dataManager);
        this.folderResolver = folderResolver;
    }

    public interface FolderResolver {
        /**
         * Returning null skips that folder. A thrown FolderResolveException leaves checkFolders,
         * so it must be unchecked or an AccessibilityException.
         */
        MailBoxFolder resolveFolder(long folderId) throws FolderResolveException;
    }

    private void checkFolders() throws AccessibilityException
    {
        if (foldersDirty)
        {
            folders.clear();
            // When both id sets are empty, the list stays cleared and no folder check runs.
            if (hasFolderIds())
            {
                Set<Long> answerFolders = new HashSet<Long>();
                answerFolders.clear();
                // Example: ids {1,2}, extra {3} and excluded {2} make {1,3}, so two folders are
                // resolved.
                answerFolders.addAll(folderIds);
                answerFolders.addAll(extraFolderIds);
                answerFolders.removeAll(excludedFolderIds);
                for (Long id : answerFolders)
                {
                    MailBoxFolder folder = folderResolver.resolveFolder(id);
                    if (folder != null)
                    {
                        folders.add(folder);
                    }
                }
            }
            foldersDirty = false;
        }
        for (MailBoxFolder folder : folders)
        {
            super.checkFolders(folder);
        }
    }

    @Override
    protected void setMailboxContext(MailboxContext mailboxContext) {
        super.setMailboxContext(mailboxContext);
        // Turning the base check off with disableBaseCheck lasts only until a new mailbox context
        // is set.
        baseCheckEnabled = true;
    }

    private void clearExtraFolders()
    {
        extraFolderIds.clear();
    }

    private boolean hasFolderIds()
    {
        return !folderIds.isEmpty() || !extraFolderIds.isEmpty();
    }
    private void runChecks() throws AccessibilityException {
        if (mailboxCheckEnabled) {
            // The checks run in this order, and the first one that throws stops all the later
            // ones.
            checkDataManager();
        }
        if (permissions != null)
            checkPermissionList(permissions);
        if (baseCheckEnabled)
            super.checkAuth();
        if (foldersCheckEnabled)
            checkFolders();
    }

    public PendingAccessChecker addPermission(Permission permissions) {
        // A list, so adding the same permission twice makes it checked twice.
        this.permissions.add(permissions);
        return this;
    }

    public PendingAccessChecker addFolderIds(long... folderIds)
    {
        // These are stored in a set, so duplicate ids collapse.
        for (long id : folderIds)
            this.folderIds.add(id);
        foldersDirty = true;
        return this;
    }

    public PendingAccessChecker addExtraFolderIds(long... folderIds)
    {
        for (long id : folderIds)
        {
            this.extraFolderIds.add(id);
        }
        foldersDirty = true;
        return this;
    }

    /**
     * The form the editors use: the folders one operation touches, as addExtraFolderIds.
     */
    public PendingAccessChecker checkFolderAccess(long... folderIds) {
        return addExtraFolderIds(folderIds);
    }

    /**
     * The same as check.
     */
    public void checkAccess() throws AccessibilityException {
        check();
    }

    public void disableFoldersCheck() {
        // There is no matching enable method; once off, folder checks stay off for this instance.
        foldersCheckEnabled = false;
    }

    void disableBaseCheck() {
        baseCheckEnabled = false;
    }

    void disableMailboxCheck() {
        mailboxCheckEnabled = false;
    }


    /**
     * The finally block drops the extra ids even when a check throws, and marks the folders
     * dirty so the next check resolves them again without the extra ids.
     */
    public void check() throws AccessibilityException
    {
        try
        {
            runChecks();
        }finally
        {
            clearExtraFolders();
            foldersDirty = true;
        }
    }

    public PendingAccessChecker excludeFolder(long folderId) {
        excludedFolderIds.add(folderId);
        foldersDirty = true;
        return this;
    }
}
