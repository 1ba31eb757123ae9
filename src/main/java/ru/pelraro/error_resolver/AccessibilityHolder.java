/*
 * Collects why a request could not go on, one callback per kind of failed check. Each callback is
 * given the object that failed it (profile, folder or its id, permissions, data manager) where
 * there is one.
 */
package ru.pelraro.error_resolver;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;

/**
 * Reports the failed access checks of one request.
 */
public interface AccessibilityHolder {

    void notifyAccessibilityException();

    void notifyActivityNotResumed();

    void notifyAuthAccessDenied(MailboxProfile profile);

    void notifyCannotResolveFolder(long folderId);

    void notifyDataManagerNotReady(DataManager dataManager);

    void notifyFolderAccessDenied(MailBoxFolder folder);

    void notifyPermissionDenied(List<Permission> permissions);
}
