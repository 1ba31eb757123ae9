package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Collects the access checks an action needs, then runs the checks and the action. Every setter
 * returns the concrete builder so calls can be chained.
 */
public interface ActionBuilder<T extends ActionBuilder<?>> {

    T withAccessCallBack(AccessCallBackHolder accessCallBackHolder);

    T withCustomProfile(MailboxProfile profile);

    T withFolderAccessCheck(long folderId);

    T withPendingAccessCheck(long folderId);

    T withPermissionCheck(Permission permission);

    T withoutAccessCheck(long folderId);

    T withoutAllFoldersAccessCheck();

    T withoutAuthorizedAccessCheck();

    T withoutDataManagerCheck();

    T doAction(AccessAction accessAction) throws AccessibilityException;

    void performChecks() throws AccessibilityException;

    interface AccessAction {

        void run() throws AccessibilityException;
    }
}
