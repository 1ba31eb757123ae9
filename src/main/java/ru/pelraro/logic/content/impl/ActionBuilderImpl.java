/*
 * Fluent base builder that gathers access requirements into a PendingAccessChecker and runs them
 * before it executes a caller's action. Each with/without method changes the shared checker or the
 * mailbox context, then returns the builder typed as the subclass, so chained calls keep the
 * concrete type. Both doAction forms call performChecks first, so an AccessibilityException stops
 * the action before it starts. The builder is also the checker's FolderResolver, and resolveFolder
 * reads the current callback holder and profile, so those setters affect every lookup made after
 * them.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.Callable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;

@SuppressWarnings("unchecked")
public class ActionBuilderImpl<T extends ActionBuilderImpl<?>> implements ActionBuilder<T>, PendingAccessChecker.FolderResolver {
    private final PendingAccessChecker mAccessChecker;
    private final Context mContext;
    private final CommonDataManager mDataManager;
    private AccessCallBackHolder mAccessCallBackHolder;
    private MailboxContext mMailboxContext;

    public ActionBuilderImpl(Context context, CommonDataManager dataManager) {
        mContext = context;
        mDataManager = dataManager;
        mMailboxContext = dataManager.getMailboxContext();
        mAccessChecker = new PendingAccessChecker(context, mMailboxContext, dataManager, this);
    }

    /**
     * An AccessibilityException from the checks propagates to the caller. Any exception the
     * callable throws is printed and turned into null, so a null result can mean either failure or
     * a real null value.
     */
    public <R> R doAction(Callable<R> action) throws AccessibilityException {
        performChecks();
        try {
            return action.call();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the Callable form, this does not catch runtime exceptions thrown by run(), so they
     * reach the caller.
     */
    @Override
    public T doAction(AccessAction accessAction) throws AccessibilityException {
        performChecks();
        accessAction.run();
        return thisImpl();
    }

    protected AccessCallBackHolder getAccessCallBackHolder() {
        return mAccessCallBackHolder;
    }

    protected PendingAccessChecker getAccessChecker() {
        return mAccessChecker;
    }

    protected Context getContext() {
        return mContext;
    }

    public CommonDataManager getDataManager() {
        return mDataManager;
    }

    protected MailboxContext getMailboxContext() {
        return mMailboxContext;
    }

    @Override
    public void performChecks() throws AccessibilityException {
        mAccessChecker.check();
    }

    @Override
    public MailBoxFolder resolveFolder(long folderId) throws FolderResolveException {
        return mDataManager.getFoldersManager().getFolder(mAccessCallBackHolder, folderId, mMailboxContext.getProfile());
    }

    /**
     * The unchecked cast is correct only when a subclass passes itself as T, as MetaThreadEditor
     * and the loader classes do.
     */
    protected T thisImpl() {
        return (T) this;
    }

    @Override
    public T withAccessCallBack(AccessCallBackHolder accessCallBackHolder) {
        mAccessCallBackHolder = accessCallBackHolder;
        return thisImpl();
    }

    @Override
    public T withCustomProfile(MailboxProfile profile) {
        // Replaces the builder's context with a fresh one for the profile and passes it to the
        // checker too, so checks and folder resolution use the same profile. The new context
        // starts with no folder logins and folder id -1, and the data manager's own context is
        // left unchanged.
        BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
        mMailboxContext = mailboxContext;
        mAccessChecker.setMailboxContext(mailboxContext);
        return thisImpl();
    }

    @Override
    public T withFolderAccessCheck(long folderId) {
        // Folders added here are checked when performChecks runs. This method does not check them
        // itself.
        mAccessChecker.addFolderIds(folderId);
        return thisImpl();
    }

    @Override
    public T withPendingAccessCheck(long folderId) {
        mAccessChecker.addExtraFolderIds(folderId);
        return thisImpl();
    }

    @Override
    public T withPermissionCheck(Permission permission) {
        mAccessChecker.addPermission(permission);
        return thisImpl();
    }

    @Override
    public T withoutAccessCheck(long folderId) {
        mAccessChecker.excludeFolder(folderId);
        return thisImpl();
    }

    @Override
    public T withoutAllFoldersAccessCheck() {
        mAccessChecker.disableFoldersCheck();
        return thisImpl();
    }

    @Override
    public T withoutAuthorizedAccessCheck() {
        mAccessChecker.disableBaseCheck();
        return thisImpl();
    }

    @Override
    public T withoutDataManagerCheck() {
        mAccessChecker.disableMailboxCheck();
        return thisImpl();
    }
}
