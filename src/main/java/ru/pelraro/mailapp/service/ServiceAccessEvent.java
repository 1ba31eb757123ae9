/*
 * Base for access events bound to a ServiceInteroop. The service reference is set on construction
 * and by onAttach, and cleared by onDetach; while it is null the event reports itself empty.
 * Subclasses supply the access work and the handlers for each denial case, while the base gives
 * defaults for a plain denial and for cancellation. On success, onAccessed sends the event back to
 * the attached service.
 */
package ru.pelraro.mailapp.service;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;

public abstract class ServiceAccessEvent implements AccessEvent<ServiceInteroop> {

    private static final long serialVersionUID = 2240454277128901895L;
    /**
     * Transient, so it is not serialized; a deserialized event is empty until onAttach is called
     * again.
     */
    private transient ServiceInteroop mService;

    public ServiceAccessEvent(ServiceInteroop reference) {
        onAttach(reference);
    }

    public ServiceInteroop getService() {
        return mService;
    }

    @Override
    public abstract void access(AccessCallBackHolder holder) throws AccessibilityException;

    @Override
    public void onAttach(ServiceInteroop reference) {
        mService = reference;
    }

    @Override
    public void onDetach() {
        mService = null;
    }

    @Override
    public boolean isEmpty() {
        // True after onDetach or when constructed with a null reference.
        return mService == null;
    }

    @Override
    public abstract void onActivityNotResumed(@Nullable AccessCallBack accessCallBack);

    @Override
    public abstract void onDataManagerNotReady(@Nullable AccessCallBack accessCallBack, DataManager dataManager);

    @Override
    public abstract void onCannotResolveFolder(@Nullable AccessCallBack accessCallBack, long folderId);

    @Override
    public abstract void onAuthAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailboxProfile mailboxProfile);

    @Override
    public abstract void onPermissionDenied(@Nullable AccessCallBack accessCallBack, List<Permission> permissions);

    @Override
    public void onAccessDenied() { }

    @Override
    public abstract void onFolderAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailBoxFolder mailBoxFolder);

    @Override
    public boolean onCancelled() {
        // Returns false by default.
        return false;
    }

    @Override
    public abstract void onAccessibilityException(@Nullable AccessCallBack accessCallBack);

    @Override
    public void onAccessed() {
        // Once detached, a successful access does nothing because no service is left to receive
        // it.
        if (mService != null) {
            mService.access(this);
        }
    }
}
