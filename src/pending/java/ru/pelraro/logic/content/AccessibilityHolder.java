package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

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
