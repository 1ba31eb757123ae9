package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Handles a failed access check; each call carries the callback of the request that failed, so
 * it can be resumed or cancelled.
 */
public interface AccessibilityErrorDelegate {

    void onAccessibilityException(AccessCallBack accessCallBack);

    void onActivityNotResumed(AccessCallBack accessCallBack);

    void onAuthAccessDenied(AccessCallBack accessCallBack, MailboxProfile profile);

    void onCannotResolveFolder(AccessCallBack accessCallBack, long folderId);

    void onDataManagerNotReady(AccessCallBack accessCallBack, DataManager dataManager);

    void onFolderAccessDenied(AccessCallBack accessCallBack, MailBoxFolder folder);

    void onPermissionDenied(AccessCallBack accessCallBack, List<Permission> permissions);
}
