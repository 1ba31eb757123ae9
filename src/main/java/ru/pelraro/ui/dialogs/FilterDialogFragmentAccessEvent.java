/*
 * Base access event for command dialogs. It closes the owner dialog whenever the access cannot
 * proceed: on cancellation, on an auth denial, and when the DataManager is not ready. In the last
 * two cases the base class handles the event first. Subclasses supply only access.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;

abstract class FilterDialogFragmentAccessEvent<T extends BaseCommandCompleteDialog, C> extends FragmentAccessEvent<T, C> {
    protected FilterDialogFragmentAccessEvent(T owner) {
        super(owner);
    }

    @Override
    public abstract void access(AccessCallBackHolder holder) throws AccessibilityException;

    @Override
    public boolean onCancelled() {
        // Cancellation may arrive after the dialog is gone, so the owner is null-checked here. The
        // other two callbacks go through getOwnerOrThrow instead.
        BaseCommandCompleteDialog owner = getOwner();
        if (owner != null) {
            owner.dismissAllowingStateLoss();
        }
        return true;
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack accessCallBack, MailboxProfile profile) {
        super.onAuthAccessDenied(accessCallBack, profile);
        getOwnerOrThrow().dismissAllowingStateLoss();
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack accessCallBack, DataManager dataManager) {
        super.onDataManagerNotReady(accessCallBack, dataManager);
        getOwnerOrThrow().dismissAllowingStateLoss();
    }
}
