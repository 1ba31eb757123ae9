/*
 * Registration listener that reacts only to success: once registration succeeds it asks
 * SettingsUtil to sync push settings for all accounts. Failure and unregistration callbacks do
 * nothing, and their exceptions are dropped.
 */
package ru.pelraro.util.push;

import android.content.Context;

public class SendSettingsIfRegisteredListener implements PushMessagesTransport.RegistrationListener {

	/**
	 * Held for the listener's lifetime and passed on to SettingsUtil on each successful
	 * registration.
	 */
	private final Context mContext;

	public SendSettingsIfRegisteredListener(Context context) {
		mContext = context;
	}

	@Override
	public void onCannotRegister(Exception e) {
	}

	@Override
	public void onRegistered() {
		SettingsUtil.sendSettingsAllAccounts(mContext);
	}

	@Override
	public void onCannotUnregister(Exception e) {
	}

	@Override
	public void onUnregistered() {
	}
}
