/*
 * Shows one category per account, each holding a checkbox that switches code-based authentication.
 * A cancelable progress dialog covers the screen while loading; cancelling it finishes the
 * activity. After the base class builds the disabled checkboxes, a status request runs through
 * RequestArbiter. Its result, observed on the main thread, checks and enables each box per auth
 * type and dismisses the dialog. Toggling a box sends a change request and leaves the box
 * untouched; the DataManager callback later applies the new state or reports an error. Callbacks
 * hold the activity weakly, so a finished screen is skipped.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.auth.AccountAuthStatusRequestCmd;
import ru.pelraro.logic.auth.AccountAuthType;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "AuthTypePreferenceActivity")
public class AuthTypePreferenceActivity extends BaseAccountPreferenceActivity {

	/**
	 * Returned from getResourceObserver in place of the base observer, so account changes do not
	 * rebuild the screen and discard the loaded states.
	 */
	private NoOpObserver noOpObserver = new NoOpObserver();
	private ProgressDialog progressDialog;

	/**
	 * Removes the in-progress summary. findPreference returns null when no preference has the key,
	 * hence the check.
	 */
	private void clearSummary(String login) {
		Preference changePassEnabledPref = findPreference(getPreferenceKey(login));
		if (changePassEnabledPref != null) {
			changePassEnabledPref.setSummary("");
		}
	}

	private Preference createPreference(MailboxProfile profile) {
		final CheckBoxPreference pref = new CheckBoxPreference(this);
		// Every checkbox starts disabled; only AuthTypeStatusObserver enables it once the status
		// for its login arrives.
		pref.setEnabled(false);
		pref.setKey(getPreferenceKey(profile.getLogin()));
		// When the feature is not supported, no listener is attached, so no change request is ever
		// sent for that login.
		if (isCodeAuthAvailable(profile)) {
			pref.setOnPreferenceChangeListener(new PreferenceListener());
		}
		pref.setTitle(getString(R.string.auth_type_preference_title));
		return pref;
	}

	private String getPreferenceKey(String login) {
		// getLoginFromKey strips this same prefix, so the two must stay in step.
		return "pref_key_code_auth_enabled_" + login;
	}

	@Override
	protected String getScreenTitle() {
		return getString(R.string.auth_type_preference_title);
	}

	@Override
	protected ResourceObserver getResourceObserver() {
		return noOpObserver;
	}

	@Override
	protected void onAccountsLoaded(List<MailboxProfile> accounts) {
		Context context = getApplicationContext();
		// Observed on the main thread because the result handler touches preferences and the
		// dialog.
		new AccountAuthStatusRequestCmd(accounts, context).execute(Locator.locate(context, RequestArbiter.class)).observe(Schedulers.mainThread(), new AuthTypeStatusObserver(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		// Back cancels the dialog and so finishes the screen; a touch outside does not.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				finish();
			}
		});
		progressDialog.setMessage(getString(R.string.loading_progress));
		progressDialog.show();
		MailAppDependencies.analytics(getApplicationContext()).defaultAuthTypeSettingsView();
	}

	@Override
	protected void addAccountCategory(PreferenceScreen screen, MailboxProfile profile, int ind) {
		PreferenceCategory category = new PreferenceCategory(this);
		// Only the first category gets the layout without a top part.
		if (ind == 0) {
			category.setLayoutResource(R.layout.pref_category_without_top);
		}
		category.setTitle(profile.getLogin());
		screen.addPreference(category);
		category.addPreference(createPreference(profile));
	}

	private String getLoginFromKey(String prefKey) {
		// The prefix is 27 characters, so the key "pref_key_code_auth_enabled_user" yields "user".
		return prefKey.substring("pref_key_code_auth_enabled_".length());
	}

	private boolean isCodeAuthAvailable(MailboxProfile profile) {
		BaseMailboxContext context = new BaseMailboxContext(profile);
		return context.isFeatureSupported(MailFeature.authTypeChangeFeature, this);
	}

	private void onSettingsError(String login, boolean enabled) {
		clearSummary(login);
		AppReporter.from(this).createBuilder().setTextResource(R.string.network_error).show();
		MailAppDependencies.analytics(getApplicationContext()).defaultAuthTypeSettingsError(enabled);
	}

	private void onCodeAuthChanged(String login, boolean enabled) {
		String prefKey = getPreferenceKey(login);
		CheckBoxPreference oauthPref = (CheckBoxPreference) findPreference(prefKey);
		// The confirmed state is written to shared preferences under the checkbox's own key before
		// the box is checked.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean(prefKey, enabled).apply();
		oauthPref.setChecked(enabled);
		clearSummary(login);
		MailAppDependencies.analytics(getApplicationContext()).defaultAuthTypeSettingsAction(enabled);
	}

	private void setCodeAuthEnabled(Context context, boolean enabled, String login) {
		CommonDataManager.getInstance(context)
				.changeAuthType(login, enabled, new AuthTypeChangeListener(this));
	}

	private static class NoOpObserver extends ResourceObserver {
		private NoOpObserver() {
			super();
		}
	}

	private static class AuthTypeStatusObserver extends SuccessObserver<Object> {
		WeakReference<AuthTypePreferenceActivity> activityRef;

		public AuthTypeStatusObserver(AuthTypePreferenceActivity screen) {
			this.activityRef = new WeakReference<>(screen);
		}

		@Override
		public void onDone(Object o) {
			AuthTypePreferenceActivity screen = activityRef.get();
			if (screen != null) {
				screen.progressDialog.dismiss();
				// The result is taken as a map from login to auth type; each key must match a
				// login shown on screen for findPreference to return its checkbox.
				Map<String, AccountAuthType> result = (Map<String, AccountAuthType>) o;
				for (Map.Entry<String, AccountAuthType> loginState : result.entrySet()) {
					CheckBoxPreference pref = (CheckBoxPreference) screen.findPreference(screen.getPreferenceKey(loginState.getKey()));
					switch (loginState.getValue()) {
						case PASSWORD:
							pref.setChecked(false);
							pref.setEnabled(true);
							break;
						case CODE:
							pref.setChecked(true);
							pref.setEnabled(true);
							break;
						// An unavailable type keeps the box disabled and leaves its checked state
						// as it was.
						case UNAWAILABLE:
							pref.setEnabled(false);
							break;
						default:
							// Any other auth type value throws.
							throw new IllegalArgumentException();
					}
				}
			}
		}
	}

	/**
	 * Receives the outcome of the change request sent from setCodeAuthEnabled.
	 */
	private static class AuthTypeChangeListener implements DataManager.AccountAuthTypeChangeListener {
		WeakReference<AuthTypePreferenceActivity> activityRef;

		public AuthTypeChangeListener(AuthTypePreferenceActivity screen) {
			this.activityRef = new WeakReference<>(screen);
		}

		@Override
		public void onAuthTypeChanged(String login, boolean enable) {
			AuthTypePreferenceActivity screen = activityRef.get();
			if (screen != null) {
				screen.onCodeAuthChanged(login, enable);
			}
		}

		@Override
		public void onAuthTypeChangeFailed(String login, boolean expectedState) {
			AuthTypePreferenceActivity screen = activityRef.get();
			if (screen != null) {
				screen.onSettingsError(login, expectedState);
			}
		}
	}

	/**
	 * An inner, non-static class, so it calls the activity's helpers directly.
	 */
	private class PreferenceListener implements Preference.OnPreferenceChangeListener {

		@Override
		public boolean onPreferenceChange(final Preference preference, final Object newValue) {
			// The in-progress summary stays until onCodeAuthChanged or onSettingsError clears it.
			preference.setSummary(R.string.thread_preference_sync_in_progress);
			// For a CheckBoxPreference the new value is a Boolean.
			setCodeAuthEnabled(AuthTypePreferenceActivity.this, (Boolean) newValue, getLoginFromKey(preference.getKey()));
			// The checkbox is updated once the change has been confirmed
			return false;
		}
	}
}
