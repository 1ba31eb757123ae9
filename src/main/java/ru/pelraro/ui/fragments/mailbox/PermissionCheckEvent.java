/*
 * Base event that, when accessed, checks one permission against the owning fragment's mailbox. A
 * subclass supplies the owner and the permission. When accessed, the event resolves the owner and
 * the data manager, builds a mailbox checker from the owner's activity and the mailbox context,
 * and asks it to check the permission. Any AccessibilityException from these steps goes straight
 * back to the caller.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MailboxAccessChecker;

public abstract class PermissionCheckEvent<T extends AbstractAccessFragment, C> extends FragmentAccessEvent<T, C> {
    private static final long serialVersionUID = -1570792137325310619L;
    /**
     * Set once at construction and checked on every access call.
     */
    private final Permission mPermission;

    protected PermissionCheckEvent(T owner, Permission permission) {
        super(owner);
        mPermission = permission;
    }

    @Override
    public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
        T owner = getOwnerOrThrow();
        CommonDataManager dataManager = getDataManagerOrThrow();
        FragmentActivity activity = owner.getActivity();
        MailboxAccessChecker accessChecker = new MailboxAccessChecker(activity, dataManager.getMailboxContext(), dataManager);
        accessChecker.checkPermissions(mPermission);
    }

}
