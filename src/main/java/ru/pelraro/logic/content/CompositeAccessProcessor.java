/*
 * Combines seven specialised access processors behind one host, one error delegate and one
 * folder-password dialog host. The constructor creates each processor and registers it both in an
 * ordered list and in a map keyed by ErrorState. The list is used to fan out clear, state changes
 * and setHost; the map routes visited access events. Error callbacks, such as a denied permission
 * or an unready data manager, go straight to the processor for that case, and UI results such as
 * permission grants or folder logins are forwarded the same way. The host must implement
 * HostComposition so every sub-processor receives a host of the type it requires.
 */
package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor.ErrorState;
import ru.pelraro.ui.FolderPasswordDialogHost;
import ru.pelraro.ui.fragments.InteractorAccessor;

public class CompositeAccessProcessor extends AccessProcessor<CompositeAccessProcessor.HostComposition> implements
        AccessibilityErrorDelegate, FolderPasswordDialogHost, AccessStateVisitorAcceptor.Visitor {

    private static final long serialVersionUID = 9085024615236691742L;

    /**
     * Each sub-processor is final and created once in the constructor, so the direct delegation
     * methods and the registry always refer to the same instances.
     */
    private final PermissionAccessProcessor mPermissionAccessProcessor;
    private final FolderAccessProcessor mFolderAccessProcessor;
    private final AuthAccessProcessor mAuthAccessProcessor;
    private final DataManagerAccessProcessor mDataManagerAccessProcessor;
    private final ActivityResumedAccessProcessor mActivityResumedAccessProcessor;
    private final AccessibilityExceptionProcessor mAccessibilityExceptionProcessor;
    private final FolderResolveProcessor mFolderResolveProcessor;

    /**
     * Holds the processors in registration order, which the fan-out follows: data manager,
     * permission, auth, folder, activity resumed, folder resolve, unrecoverable error.
     */
    private final List<AccessProcessor<? super HostComposition>> mAllProcessors;
    /**
     * Hashtable rejects null keys, so a lookup with a null ErrorState throws NullPointerException.
     */
    private final Map<ErrorState, AccessProcessor<?>> mTrackingMap;

    public CompositeAccessProcessor() {
        mPermissionAccessProcessor = new PermissionAccessProcessor();
        mFolderAccessProcessor = new FolderAccessProcessor();
        mAuthAccessProcessor = new AuthAccessProcessor();
        mDataManagerAccessProcessor = new DataManagerAccessProcessor();
        mActivityResumedAccessProcessor = new ActivityResumedAccessProcessor();
        mAccessibilityExceptionProcessor = new AccessibilityExceptionProcessor();
        mFolderResolveProcessor = new FolderResolveProcessor();

        mAllProcessors = new ArrayList<>();
        mTrackingMap = new Hashtable<>();
        registerProcessor(ErrorState.DM_ACCESS_DENIED, mDataManagerAccessProcessor);
        registerProcessor(ErrorState.PERMISSION_ACCESS_DENIED, mPermissionAccessProcessor);
        registerProcessor(ErrorState.AUTH_ACCESS_DENIED, mAuthAccessProcessor);
        registerProcessor(ErrorState.FOLDER_ACCESS_DENIED, mFolderAccessProcessor);
        registerProcessor(ErrorState.ACTIVITY_NOT_RESUMED, mActivityResumedAccessProcessor);
        registerProcessor(ErrorState.FOLDER_NOT_RESOLVED, mFolderResolveProcessor);
        registerProcessor(ErrorState.UNRECOVERABLE_ACCESS_ERROR, mAccessibilityExceptionProcessor);
    }

    /**
     * Every processor must be registered here. One left out of the list would miss clear, host and
     * state-change broadcasts, and one left out of the map could not receive visited events.
     */
    private void registerProcessor(ErrorState errorState, AccessProcessor<? super HostComposition> accessProcessor) {
        mAllProcessors.add(accessProcessor);
        mTrackingMap.put(errorState, accessProcessor);
    }

    public void cancelFolderAccess() {
        // Clears only the folder processor and leaves the other processors' state in place.
        mFolderAccessProcessor.clear();
    }

    @Override
    public void clear() {
        // Clears this processor's own state first, then each registered sub-processor in
        // registration order.
        super.clear();
        for (AccessProcessor<? super HostComposition> processor : mAllProcessors) {
            processor.clear();
        }
    }

    public boolean hasPendingFolderAccessEvents() {
        return mFolderAccessProcessor.hasPendingActions();
    }

    @Override
    public void notifyHostStateChanged() {
        super.notifyHostStateChanged();
        for (AccessProcessor<? super HostComposition> processor : mAllProcessors) {
            processor.notifyHostStateChanged();
        }
    }

    @Override
    public void onAccessEventVisited(AccessEvent event, ErrorState code) {
        // Routes the event to the processor registered for its error state; a state with no
        // registered processor drops the event without notice.
        AccessProcessor<?> accessProcessor = mTrackingMap.get(code);
        if (accessProcessor != null) {
            accessProcessor.addAccessCallback(event);
        }
    }

    @Override
    public void onAccessibilityException(AccessCallBack callback) {
        mAccessibilityExceptionProcessor.onAccessibilityException(callback);
    }

    @Override
    public void onActivityNotResumed(AccessCallBack callback) {
        mActivityResumedAccessProcessor.onActivityNotResumed(callback);
    }

    public void onActivityResumed() {
        mActivityResumedAccessProcessor.onActivityResumed();
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack callback, MailboxProfile mailboxProfile) {
        mAuthAccessProcessor.onAuthAccessDenied(callback, mailboxProfile);
    }

    @Override
    public void onCannotResolveFolder(AccessCallBack callback, long folderId) {
        mFolderResolveProcessor.onCannotResolveFolder(folderId);
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack callback, DataManager dataManager) {
        mDataManagerAccessProcessor.onDataManagerNotReady(callback, dataManager);
    }

    @Override
    public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folder) {
        mFolderAccessProcessor.onFolderAccessDenied(callback, folder);
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        mFolderAccessProcessor.onFolderLoginCancelled(folder);
    }

    @Override
    public void onFolderLoginCompleted(MailBoxFolder folder) {
        mFolderAccessProcessor.onFolderLoginCompleted(folder);
    }

    @Override
    public void onFolderLoginDenied() {
        mFolderAccessProcessor.onFolderLoginDenied();
    }

    public void onFolderRefreshed(MailBoxFolder folder) {
        mFolderAccessProcessor.onFolderRefreshed(folder);
    }

    @Override
    public void onPermissionDenied(AccessCallBack callback, List<Permission> permissions) {
        mPermissionAccessProcessor.onPermissionDenied(callback, permissions);
    }

    public void onPermissionGrantedResult(boolean success) {
        mPermissionAccessProcessor.onPermissionGrantedResult(success);
    }

    @Override
    public void setHost(@Nullable HostComposition host) {
        // The same host, including null, goes to this processor and then to every registered
        // sub-processor, which is why it must implement every sub-processor's Host interface.
        super.setHost(host);
        for (AccessProcessor<? super HostComposition> processor : mAllProcessors) {
            processor.setHost(host);
        }
    }

    public void setInteractorAccessor(@NotNull InteractorAccessor interactorAccessor) {
        mFolderAccessProcessor.setInteractorAccessor(interactorAccessor);
    }

    /**
     * Union of every sub-processor's Host interface, so one object can serve as host for all
     * seven.
     */
    public interface HostComposition extends
            DataManagerAccessProcessor.Host,
            PermissionAccessProcessor.Host,
            AuthAccessProcessor.Host,
            AccessibilityExceptionProcessor.Host,
            FolderAccessProcessor.Host,
            FolderResolveProcessor.Host,
            ActivityResumedAccessProcessor.Host {

    }
}
