/*
 * Base fragment for phone-number settings screens. The login comes from the host activity's
 * "account_login" intent extra, and the phone from the fragment's "phone" argument. It binds the
 * login, the full name from AccountManager user data and the avatar into the view. It also masks
 * the phone, checks the network before requests and reports errors with an analytics event. It
 * manages a single progress dialog. Between onAttach and onDetach it holds the host activity as a
 * PhoneSettingsInterface.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.PhoneSettingsInterface;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.widget.PhoneEditor;

public class BasePhoneFragment extends AbstractAccessFragment {

	private DataManager dataManager;
	protected ProgressDialog progressDialog;
	private PhoneSettingsInterface phoneSettingsInterface;

	/**
	 * Requires the fragment to be attached, since it reads the application context through
	 * getActivity.
	 */
	private String getUserFullName(String account) {
		Account acc = new Account(account, "com.my.mail");
		final Context app = getActivity().getApplicationContext();
		AccountManager manager = AccountManager.get(app);
		String firstName = manager.getUserData(acc, "account_key_first_name");
		String lastName = manager.getUserData(acc, "account_key_last_name");
		// Missing first or last name is left out of the result.
		String userName = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
		return userName;
	}

	/**
	 * On no network, shows the given message and returns false, so the caller can skip its
	 * request.
	 */
	protected boolean checkNetwork(int errorMessageResId) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			AbstractErrorReporter.from(getContext()).createBuilder().setTextResource(errorMessageResId).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Null before onAttach and after onDetach.
	 */
	public PhoneSettingsInterface getPhoneSettings() {
		return phoneSettingsInterface;
	}

	protected String getMaskedPhone() {
		// When no phone is in the arguments, PhoneEditor's default phone is masked instead, with
		// its full length as the count.
		if (TextUtils.isEmpty(getPhone())) {
			String defaultPhone = PhoneEditor.getDefaultPhone();
			return PhoneEditor.mask(defaultPhone, defaultPhone.length(), '*');
		}
		return PhoneEditor.mask(getPhone(), 4, '*');
	}

	/**
	 * The error supplies both the message shown and the name reported to analytics.
	 */
	protected void showRequestError(RequestError error) {
		showPhoneError(error.getMessageRes(), error.getName());
	}

	protected void loadAvatar(View view) {
		String login = getLogin();
		final Context app = getActivity().getApplicationContext();
		AccountManager manager = AccountManager.get(app);
		String firstName = manager.getUserData(new Account(login, "com.my.mail"), "account_key_first_name");
		// The loader is picked by login; the stored first name is what is handed to loadAvatar.
		Locator.from(getActivity()).locate(ImageLoaderRepository.class).getImageLoader(login).loadAvatar((ImageView) view.findViewById(R.id.account_avatar), firstName, getActivity(), null);
	}

	protected void bindAccountInfo(View view) {
		TextView emailView = (TextView) view.findViewById(R.id.account_email);
		String email = getLogin();
		emailView.setText(email);

		TextView nameView = (TextView) view.findViewById(R.id.account_name);
		// The name view is optional in a subclass layout, so it may be absent.
		if (nameView != null) {
			String userName = getUserFullName(email);
			// With both names missing, the full name is "" and the name view is hidden.
			if (TextUtils.isEmpty(userName)) {
				nameView.setVisibility(View.GONE);
			} else {
				nameView.setText(userName);
				nameView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void showPhoneError(int errorResId, String reason) {
		AbstractErrorReporter.from(getContext()).createBuilder().setTextResource(errorResId).show();
		MailAppDependencies.analytics(getContext()).phoneNumberError(reason);
	}

	protected String getLogin() {
		// This is the same extra that BaseAccountPreferenceActivity reads to show a single
		// account.
		return getActivity().getIntent().getStringExtra("account_login");
	}

	protected String getPhone() {
		return getArguments().getString("phone");
	}

	protected void showProgress() {
		progressDialog = ProgressDialog.create(getActivity(), null, getString(R.string.loading));
		progressDialog.show();
	}

	protected void hideProgress() {
		// Clearing the field makes repeated hideProgress calls harmless.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		phoneSettingsInterface = CastUtils.cast(activity, PhoneSettingsInterface.class);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = CommonDataManager.getInstance(getActivity());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that the fragment keeps no reference to a detached activity.
		phoneSettingsInterface = null;
	}
}
