/*
 * An editable preference whose text is stored in the default shared preferences under the
 * preference key. When nothing is stored, the text falls back to a value built from the account's
 * data. For accounts whose stored auth type is SMS, that value is a formatted string with the
 * first name, last name, login and two app strings. Otherwise a default string is used. The
 * summary shows the text, or a "not set" string when it is empty. onCreateView caches the summary
 * view, which onBindView then recolours, so view creation must come before binding.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;

public class AccountSubscriptPreference extends EditTextPreference {

	private String login;
	private TextView summaryView;

	public AccountSubscriptPreference(Context context, String login) {
		super(context);
		this.login = login;
		setLayoutResource(R.layout.subscript_preference);
	}

	/**
	 * The key is the prefix plus the login, e.g. login "user" gives "subscript-prefix-user".
	 */
	public static String getSubscriptPreferenceKey(String login) {
		return "subscript-prefix-" + login;
	}

	public static String getDefaultSubscript(Context context) {
		return context.getResources().getString(R.string.default_subscript, context.getString(R.string.default_subscript_app_name));
	}

	public static String getSubscriptForAccount(Context context, String login) {
		AccountManager accountManager = AccountManager.get(context.getApplicationContext());
		Account account = new Account(login, "com.my.mail");
		String authType = accountManager.getUserData(account, "type");
		// An empty or missing auth type takes the default branch. A non-empty value must name an
		// Authenticator.Type constant, or valueOf throws IllegalArgumentException.
		if (!TextUtils.isEmpty(authType) && Authenticator.Type.SMS == Authenticator.Type.valueOf(authType)) {
			return context.getString(R.string.sms_auth_default_subscript,
					getFirstName(context, login),
					getLastName(context, login),
					login,
					context.getString(R.string.default_subscript_app_name),
					context.getString(R.string.main_domain));
		} else {
			return getDefaultSubscript(context);
		}

	}

	private static String getFirstName(Context context, String account) {
		AccountManager accountManager = AccountManager.get(context.getApplicationContext());
		Account acc = new Account(account, "com.my.mail");
		String firstName = accountManager.getUserData(acc, "account_key_first_name");
		return firstName;
	}

	private static String getLastName(Context context, String account) {
		AccountManager accountManager = AccountManager.get(context.getApplicationContext());
		Account acc = new Account(account, "com.my.mail");
		String lastName = accountManager.getUserData(acc, "account_key_last_name");
		return lastName;
	}

	/**
	 * Uses summaryView, which is set in onCreateView.
	 */
	private void updateSummaryColor(){
		if (TextUtils.isEmpty(getText())){
			this.summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_secondary));
		} else {
			this.summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_inverse));
		}
	}

	@Override
	public String getText() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The fallback is computed from AccountManager on every call, even when a stored value
		// exists, because Java evaluates the argument first.
		return prefs.getString(getKey(), getSubscriptForAccount(getContext(), this.login));
	}

	@Override
	public void setValue(String text) {
		super.setValue(text);
		// notifyChanged makes the preference rebind, so the summary text and its colour follow the
		// new value.
		notifyChanged();
	}

	@Override
	public CharSequence getSummary() {
		// An empty stored string counts as unset and shows the "not set" text instead of a blank
		// summary.
		if (TextUtils.isEmpty(getText())) {
			return getContext().getResources().getString(R.string.not_set);
		}
		return getText();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		updateSummaryColor();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		this.summaryView = (TextView) view.findViewById(android.R.id.summary);
		return view;
	}
}
