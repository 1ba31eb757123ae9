/*
 * Wraps several separate access checks (authorization, data-manager readiness, folder access,
 * runtime permissions) behind one object whose methods return this, so callers can chain them and
 * the first failing check throws its specific exception. Each check creates a fresh access helper
 * from the stored context, mailbox context or data manager, so results reflect state at call time.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AuthAccess;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FolderAccess;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;

public class MailboxAccessChecker {

    private final Context context;
    private final DataManager dataManager;
    /**
     * Not final: setMailboxContext can replace it, and auth and folder checks use whichever
     * context is current when they run.
     */
    private MailboxContext mailboxContext;

    public MailboxAccessChecker(Context context, MailboxContext mailboxContext, DataManager dataManager) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.dataManager = dataManager;
    }

    public MailboxAccessChecker checkAuth() throws AuthAccess.AuthAccessException {
        new AuthAccess(context, mailboxContext).checkAuthorized();
        return this;
    }

    public MailboxAccessChecker checkDataManager() throws DataManagerAccess.DataManagerNotReadyException {
        new DataManagerAccess(dataManager).checkInitialized();
        return this;
    }

    /**
     * Null folders are skipped, so an empty or all-null argument passes; checking stops at the
     * first folder that throws.
     */
    public MailboxAccessChecker checkFolders(MailBoxFolder... folders) throws FolderAccess.FolderAccessException {
        for (MailBoxFolder object : folders) {
            if (object == null) {
                continue;
            }
            new FolderAccess(mailboxContext, object).checkAccess();
        }
        return this;
    }

    public MailboxAccessChecker checkPermissionList(List<Permission> permissions) throws PermissionAccess.PermissionException {
        new PermissionAccess(context, permissions).checkPermissionsGranted();
        return this;
    }

    /**
     * Converts the varargs to a fixed-size list and delegates, so both entry points share one
     * permission check.
     */
    public MailboxAccessChecker checkPermissions(Permission... permissions) throws PermissionAccess.PermissionException {
        return checkPermissionList(Arrays.asList(permissions));
    }

    /**
     * Package-private so only classes in this package can switch the mailbox the checker validates
     * against.
     */
    void setMailboxContext(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }
}
