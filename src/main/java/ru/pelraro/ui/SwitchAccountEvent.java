/*
 * Switches the current mailbox account through SetAccountEvent for an Activity. After access
 * succeeds or the user signs in, the current folder is reset to id 0. Cancelling notifies an
 * optional listener after the base handling runs.
 */
package ru.pelraro.ui;

import android.app.Activity;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.SetAccountEvent;

public class SwitchAccountEvent extends SetAccountEvent<Activity> {

	private static final long serialVersionUID = -4559533904620414283L;

	/**
	 * Transient, so it is null after deserialization. The null check in onCancelButtonClick covers
	 * that case.
	 */
	private transient AccountCanceledListener accountCanceledListener;

	public SwitchAccountEvent(Activity activity, AuthDialogInvoker authDialogInvoker, AccountCanceledListener accountCanceledListener, @NonNull MailboxProfile profile) {
		super(activity, authDialogInvoker, profile);
		this.accountCanceledListener = accountCanceledListener;
	}

	@Override
	public void access(AccessCallBackHolder aholder) throws AccessibilityException {
		super.access(aholder);
		// Runs only when super.access did not throw, so a failed access leaves the current folder
		// unchanged.
		getDataManager().setCurrentFolder(0L);
	}

	@Override
	public void onCancelButtonClick() {
		super.onCancelButtonClick();
		if (accountCanceledListener != null) {
			accountCanceledListener.onAccountCanceled();
		}
	}

	@Override
	public void onSignInButtonClick() {
		super.onSignInButtonClick();
		getDataManager().setCurrentFolder(0L);
	}
}
