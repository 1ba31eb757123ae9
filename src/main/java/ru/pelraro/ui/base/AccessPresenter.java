/*
 * Wires a screen's CompositeAccessProcessor to its InteractorAccessor and BaseViewImpl, then
 * forwards lifecycle and folder events to the processor. The constructor links all three and
 * builds a SimpleAccessor over the processor and the view's data manager; the view stays the
 * processor's host until destroy clears it and detaches the accessor. The lower methods repeat the
 * upper ones under other names, each delegating with no extra work.
 */
package ru.pelraro.ui.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.CompositeAccessProcessor;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * Drives a screen's access processor through the activity lifecycle: the base view is its host
 * while the activity lives, and the accessors report their errors to the processor.
 */
public class AccessPresenter {

    private final CompositeAccessProcessor accessProcessor;
    private final InteractorAccessor interactorAccessor;
    private final BaseViewImpl view;
    private final SimpleAccessor simpleAccessor;

    public AccessPresenter(CompositeAccessProcessor accessProcessor, InteractorAccessor interactorAccessor,
                           BaseViewImpl view) {
        this.accessProcessor = accessProcessor;
        this.interactorAccessor = interactorAccessor;
        this.view = view;
        // Built once here, so every getSimpleAccessor call returns the same accessor over this
        // processor.
        this.simpleAccessor = new SimpleAccessor(accessProcessor, view.getDataManager());
        // By the end of the constructor the processor and the accessor refer to each other, and
        // the view is the processor's host.
        accessProcessor.setInteractorAccessor(interactorAccessor);
        accessProcessor.setHost(view);
        interactorAccessor.initAccessor(accessProcessor);
    }

    public boolean isAccessAllowed() {
        // Access is allowed exactly when the view reports its host as active.
        return view.isHostActive();
    }

    /**
     * Makes the folder current and retries the access that waited for it.
     */
    public void selectFolder(@Nullable MailBoxFolder folder) {
        // A null folder changes nothing: neither the data manager's folder id nor the processor is
        // touched.
        if (folder != null) {
            view.getDataManager().setFolderId(folder.getId());
            accessProcessor.onFolderRefreshed(folder);
        }
    }

    public void setPermissionGranted(boolean granted) {
        accessProcessor.onPermissionGrantedResult(granted);
    }

    @NonNull
    public InteractorAccessor getInteractorAccessor() {
        return interactorAccessor;
    }

    @NonNull
    public SimpleAccessor getSimpleAccessor() {
        return simpleAccessor;
    }

    @NonNull
    public AccessibilityErrorDelegate getErrorDelegate() {
        // The processor itself serves as the error delegate, so errors reported through it reach
        // the same object that holds the pending access.
        return accessProcessor;
    }

    public void clearAccess() {
        accessProcessor.clear();
    }

    public void cancelAccess() {
        accessProcessor.cancelFolderAccess();
    }

    public void processPendingAccess() {
        accessProcessor.notifyHostStateChanged();
    }

    /**
     * After recreation the restored fragments (a folder password dialog) are bound again by
     * setting the host anew.
     */
    public void restore() {
        accessProcessor.setHost(view);
    }

    public void resume() {
        accessProcessor.onActivityResumed();
    }

    public void destroy() {
        // Setting the host to null and detaching the accessor undo the links the constructor made;
        // a later restore would set the view as host again.
        accessProcessor.setHost(null);
        interactorAccessor.detachAccessor();
    }

    public void onFolderLoginCompleted(MailBoxFolder folder) {
        accessProcessor.onFolderLoginCompleted(folder);
    }

    public void onFolderLoginDenied() {
        accessProcessor.onFolderLoginDenied();
    }
    /*
     * The same steps under the names MailPortalActivity calls them by.
     */

    public void onSignInResult(boolean signedIn) {
        // A sign-in result is passed on as a permission result: true grants, false denies.
        setPermissionGranted(signedIn);
    }

    public void cancelPendingAccess() {
        cancelAccess();
    }

    public boolean hasPendingAccess() {
        return accessProcessor.hasPendingFolderAccessEvents();
    }

    public void resetAccess() {
        clearAccess();
    }

    public void onFolderSelected(@Nullable MailBoxFolder folder) {
        selectFolder(folder);
    }

    public void onResume() {
        resume();
    }

    public void onDestroy() {
        destroy();
    }

    @NonNull
    public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
        return getErrorDelegate();
    }
}
