/*
 * Connects an access callback to a delegate that handles accessibility errors. Each notify method
 * reads the delegate from a weak reference and, if it is still alive, passes it the stored
 * callback together with the event's details. When the delegate has been collected, the event is
 * dropped silently, apart from a debug log for some events.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.AccessibilityHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccessCallBackHolder")
public class AccessCallBackHolder implements AccessibilityHolder {
    private static final Log log = Log.getLog(AccessCallBackHolder.class);
    /**
     * Held weakly, so the holder does not keep the delegate alive.
     */
    private final WeakReference<AccessibilityErrorDelegate> errorListener;
    /**
     * Handed unchanged to every delegate call, so the delegate can resume or cancel the work that
     * hit the problem.
     */
    private AccessCallBack accessCallback;

    public AccessCallBackHolder(AccessibilityErrorDelegate listener, AccessCallBack accessCallback) {
        this.errorListener = new WeakReference<>(listener);
        this.accessCallback = accessCallback;
    }

    public AccessCallBack getAccessCallback() {
        return accessCallback;
    }

    @Nullable
    public AccessibilityErrorDelegate getErrorListener() {
        // Null once the delegate has been collected.
        return errorListener.get();
    }

    @Override
    public void notifyAccessibilityException() {
        // The reference is read once into a local, so the null check and the call use the same
        // object.
        AccessibilityErrorDelegate delegate = errorListener.get();
        if (delegate != null) {
            delegate.onAccessibilityException(accessCallback);
        }
    }

    @Override
    public void notifyActivityNotResumed() {
        AccessibilityErrorDelegate delegate = errorListener.get();
        log.d("onActivityNotResumed mErrorListener.get() = " + delegate);
        if (delegate != null) {
            delegate.onActivityNotResumed(accessCallback);
        }
    }

    @Override
    public void notifyAuthAccessDenied(MailboxProfile profile) {
        AccessibilityErrorDelegate delegate = errorListener.get();
        log.d("onAuthAccessDenied mErrorListener.get() = " + delegate);
        if (delegate != null) {
            delegate.onAuthAccessDenied(accessCallback, profile);
        }
    }

    @Override
    public void notifyCannotResolveFolder(long folderId) {
        AccessibilityErrorDelegate delegate = errorListener.get();
        if (delegate != null) {
            delegate.onCannotResolveFolder(accessCallback, folderId);
        }
    }

    @Override
    public void notifyDataManagerNotReady(DataManager dataManager) {
        final AccessibilityErrorDelegate delegate = errorListener.get();
        if (delegate != null) {
            delegate.onDataManagerNotReady(accessCallback, dataManager);
        }
    }

    @Override
    public void notifyFolderAccessDenied(MailBoxFolder folder) {
        final AccessibilityErrorDelegate delegate = errorListener.get();
        // A null folder is also ignored, so the delegate never gets a null folder.
        if (delegate != null && folder != null) {
            delegate.onFolderAccessDenied(accessCallback, folder);
        }
    }

    @Override
    public void notifyPermissionDenied(List<Permission> permissions) {
        AccessibilityErrorDelegate errorDelegate = errorListener.get();
        log.d("onPermissionDenied mErrorListener.get() = " + errorDelegate);
        if (errorDelegate != null) {
            errorDelegate.onPermissionDenied(accessCallback, permissions);
        }
    }

    @Override
    public String toString() {
        // Prints the WeakReference object itself, not the delegate it holds.
        return "Holder[accessCallback = " + accessCallback + " errorListener = " + errorListener + "]";
    }
}
