/*
 * Shows a non-cancelable license agreement dialog whose message links to the terms of use and the
 * privacy policy, with optional newsletter and license checkboxes chosen by arguments.
 * onViewCreated wires the views in order and also loads the configuration that
 * showConsentDialogIfNeeded reads after accepting. Accepting records the agreement, sync date and
 * newsletter choice, dismisses, logs analytics and may open the consent tool; cancelling finishes
 * the task's activities. Link taps return through onUrlSelected, which only logs which link was
 * chosen, and the static handlers forward view clicks to the private click methods.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.ReceiveNewslettersEvaluator;
import ru.pelraro.ui.auth.ConsentManagerDependencies;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.relocation.AccountRelocationManagerImpl;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

public class InitialPrivacyAgreementDialog extends DialogFragment implements OpenUrlSpan.UrlSelectionListener {

	/**
	 * Assigned in initReceiveNewslettersCheckBox; accept and cancel both read it, so they rely on
	 * onViewCreated having run.
	 */
	private CheckBox receiveNewslettersCheckBox;
	private CheckBox licenseCheckBox;
	/**
	 * Made visible when accept is pressed while the license box is shown but unchecked.
	 */
	private TextView necessaryAcceptAgreementText;
	/**
	 * Holds the final URLs after fallback; onUrlSelected compares the tapped URL with these two
	 * fields.
	 */
	private String privacyPolicyLink;
	private String userAgreementLink;
	/**
	 * Set in initAgreementText and read later by showConsentDialogIfNeeded.
	 */
	private Configuration configuration;

	/**
	 * isShown is true only when the checkbox and all its ancestors are visible, so a hidden
	 * license box lets accept pass with no check. Example: shown and unchecked leaves the dialog
	 * open and reveals the warning text.
	 */
	private void onAcceptClick(View v) {
		final boolean isReceiveNewsLetters = receiveNewslettersCheckBox.isChecked();
		if (licenseCheckBox.isShown()) {
			if (licenseCheckBox.isChecked()) {
				acceptAgreement(isReceiveNewsLetters);
			} else {
				necessaryAcceptAgreementText.setVisibility(View.VISIBLE);
			}
		} else {
			acceptAgreement(isReceiveNewsLetters);
		}
	}

	private void onCancelClick(View v) {
		cancelAgreement();
	}

	private void onReceiveNewslettersTextClick(View v) {
		receiveNewslettersCheckBox.toggle();
	}

	public static InitialPrivacyAgreementDialog newInstance(final boolean isVisibleReceiveNewslettersCheckBox,
															final boolean isVisibleAcceptCheckBox) {
		final Bundle args = new Bundle();
		args.putBoolean("is_visible_receive_newsletters", isVisibleReceiveNewslettersCheckBox);
		args.putBoolean("is_visible_accept_checkbox", isVisibleAcceptCheckBox);

		InitialPrivacyAgreementDialog dialog = new InitialPrivacyAgreementDialog();
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Marks the agreement accepted, then uses its date as the last sync date and saves the
	 * newsletter choice before dismissing. Analytics gets a yes/no text from
	 * ReceiveNewslettersEvaluator plus the account email, and the consent step runs last with the
	 * context captured at the start.
	 */
	private void acceptAgreement(boolean isReceiveNewsLetters) {
		Context context = requireContext();
		LicenseAgreementManager agreementManager = Locator.from(context).locate(LicenseAgreementManager.class);
		agreementManager.acceptAgreement();
		DataManager dataManager = CommonDataManager.getInstance(context);
		// Background work is stopped only when the newsletter checkbox is visible; cancelAgreement
		// applies the same test.
		if (receiveNewslettersCheckBox.isShown()) {
			dataManager.stopBackgroundWork();
		}
		dataManager.setLastSyncDate(agreementManager.getAgreementDate());
		dataManager.setNewsletterAccepted(isReceiveNewsLetters);
		dismiss();
		String action = new ReceiveNewslettersEvaluator().toYesNo(isReceiveNewsLetters);
		String email = AccountRelocationManagerImpl.getInstance(context).getEmail();
		MailAppDependencies.analytics(context).licenseAgreementAccept(action, email);

		showConsentDialogIfNeeded(context);
	}

	/**
	 * finishAffinity closes this activity and those below it in the task that share its affinity,
	 * and the cancel analytics event follows.
	 */
	private void cancelAgreement() {
		if (receiveNewslettersCheckBox.isShown()) {
			CommonDataManager.getInstance(requireContext()).stopBackgroundWork();
		}
		requireActivity().finishAffinity();
		MailAppDependencies.analytics(requireContext()).licenseAgreement("Cancel");
	}

	/**
	 * Only logs an analytics event; nothing here opens the link.
	 */
	private void openPrivacyPolicy() {
		MailAppDependencies.analytics(requireContext()).licenseAgreement("policy");
	}

	private void openTermsOfUse() {
		MailAppDependencies.analytics(requireContext()).licenseAgreement("terms");
	}

	/**
	 * Clears the backgrounds of the window root and the direct parent; the cast requires the
	 * view's parent to be a ViewGroup.
	 */
	private void removeBackgrounds(@NonNull View view) {
		view.getRootView().setBackground(null);
		((ViewGroup) view.getParent()).setBackground(null);
	}

	/**
	 * Runs only for the need_to_show strategy. The tool is opened and logged only with a
	 * connection, but the mark sits outside that check, so the dialog is marked shown either way.
	 */
	private void showConsentDialogIfNeeded(Context context) {
		if (configuration.getAdConfig().getConsentManager().getShowStrategy()
				== Configuration.AdConfig.ConsentManagerShowStrategy.need_to_show) {
			if (NetworkUtils.hasInternetConnection(context)) {
				ConsentManagerDependencies.getConsentTool(context).openCmpConsentToolView(context);
				MailAppDependencies.analytics(context).sendConsentDialogShown("InitialPrivacyAgreementDialog");
			}
			ConsentManagerDependencies.markCmpDialogShown(context);
		}
	}

	/**
	 * Drops the minimum width to zero when it exceeds the screen width. Example: a 1200 px minimum
	 * on a 1080 px wide display becomes 0, while 900 px is kept.
	 */
	private void fixMinimumWidth(View view) {
		final int minimumWidth = view.getMinimumWidth();
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		if (minimumWidth > widthPixels) {
			view.setMinimumWidth(0);
		}
	}

	/**
	 * These static entry points let listener objects outside the class reach the private click
	 * methods of a given dialog instance.
	 */
	public static void acceptClickHandler(InitialPrivacyAgreementDialog d, View v) {
		d.onAcceptClick(v);
	}

	public static void cancelClickHandler(InitialPrivacyAgreementDialog d, View v) {
		d.onCancelClick(v);
	}

	public static void receiveNewslettersClickHandler(InitialPrivacyAgreementDialog d, View v) {
		d.onReceiveNewslettersTextClick(v);
	}

	public static void licenseCheckBoxClickHandler(InitialPrivacyAgreementDialog d, View v) {
		d.toggleLicenseCheckBox(v);
	}

	/**
	 * The warning text and checkbox fields are assigned whether or not the container is shown,
	 * because onAcceptClick reads both.
	 */
	private void initLicenseCheckBox(View view) {
		View licenseCheckBoxContainer = view.findViewById(R.id.license_checkbox_container);
		necessaryAcceptAgreementText = (TextView) view.findViewById(R.id.necessary_accept_agreement_text);
		licenseCheckBox = (CheckBox) view.findViewById(R.id.license_checkbox);
		if (isAcceptCheckBoxVisible()) {
			licenseCheckBoxContainer.setVisibility(View.VISIBLE);
			TextView licenseCheckBoxText = (TextView) view.findViewById(R.id.license_checkbox_text);
			// Replaces the layout's text only for build variants that ask for the license-agree
			// wording.
			if (BuildVariantHelper.useLicenseAgreeText()) {
				licenseCheckBoxText.setText(R.string.license_agree);
			}
			licenseCheckBoxText.setOnClickListener(new InitialPrivacyLinkListener(this));
		} else {
			licenseCheckBoxContainer.setVisibility(View.GONE);
		}
	}

	private void initAcceptButton(View view) {
		view.findViewById(R.id.accept_btn).setOnClickListener(new InitialPrivacyAgreeListener(this));
	}

	private void initCancelButton(View view) {
		view.findViewById(R.id.cancel_btn).setOnClickListener(new InitialPrivacyDeclineListener(this));
	}

	/**
	 * Builds the message from the format resource with both link phrases, then spans each phrase
	 * at its first occurrence. The formatted message must contain both phrases, because indexOf
	 * returns -1 otherwise and a negative span start is rejected.
	 */
	private void initAgreementText(View view) {
		TextView messageView = (TextView) view.findViewById(com.vk.qr.R.id.message);

		String termsOfUse = getString(R.string.license_terms_of_use);
		String privacyPolicy = getString(R.string.license_privacy_policy);
		String confirmationMessage = String.format(getString(R.string.initial_agreement_message), termsOfUse, privacyPolicy);

		// Loaded here and kept for the consent check after accepting.
		configuration = ConfigurationRepository.getRepository(getContext()).getConfiguration();
		int startOfTermsOfUse = confirmationMessage.indexOf(termsOfUse);
		int startOfPrivacyPolicy = confirmationMessage.indexOf(privacyPolicy);
		Spannable spanText = Spannable.Factory.getInstance().newSpannable(confirmationMessage);

		userAgreementLink = configuration.getLicenseAgreementConfig().getUserAgreementUrl();
		privacyPolicyLink = configuration.getLicenseAgreementConfig().getPrivacyPolicyUrl();
		// Empty or null configuration URLs fall back to the string resources.
		if (TextUtils.isEmpty(userAgreementLink)) {
			userAgreementLink = getString(R.string.user_agreement_link);
		}
		if (TextUtils.isEmpty(privacyPolicyLink)) {
			privacyPolicyLink = getString(R.string.privacy_policy_link);
		}

		spanText.setSpan(new OpenUrlSpan(requireContext(), userAgreementLink, this),
				startOfTermsOfUse, startOfTermsOfUse + termsOfUse.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new OpenUrlSpan(requireContext(), privacyPolicyLink, this),
				startOfPrivacyPolicy, startOfPrivacyPolicy + privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		messageView.setText(spanText);
		// LinkMovementMethod routes taps on the message text to its click spans.
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initReceiveNewslettersCheckBox(View view) {
		View container = view.findViewById(R.id.receive_newsletters_container);
		receiveNewslettersCheckBox = (CheckBox) view.findViewById(R.id.receive_newsletters_checkbox);
		View newslettersTitle = view.findViewById(R.id.receive_newsletters_title);
		// Title and container are shown or hidden together, and the text gets its click listener
		// only when visible.
		if (isReceiveNewslettersVisible()) {
			newslettersTitle.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.receive_newsletters_checkbox_text)).
					setOnClickListener(new InitialPrivacyMoreListener(this));
		} else {
			newslettersTitle.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
		}
	}

	private void initTitle(View view) {
		((TextView) view.findViewById(com.vk.qr.R.id.title)).setText(R.string.license_agreement_title);
	}

	/**
	 * requireArguments throws when no arguments were set; newInstance always sets both flags.
	 */
	private boolean isAcceptCheckBoxVisible() {
		return requireArguments().getBoolean("is_visible_accept_checkbox");
	}

	private boolean isReceiveNewslettersVisible() {
		return requireArguments().getBoolean("is_visible_receive_newsletters");
	}

	private void toggleLicenseCheckBox(View v) {
		licenseCheckBox.toggle();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Non-cancelable, so back presses and outside taps do not dismiss it; the user must accept
		// or cancel.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		setCancelable(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.privacy_agreement_dialog, container, false);
	}

	/**
	 * Order matters: initAgreementText sets the configuration and links, and the checkbox inits
	 * assign the fields that the click methods read.
	 */
	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		initTitle(view);
		initAgreementText(view);
		initAcceptButton(view);
		initCancelButton(view);
		initReceiveNewslettersCheckBox(view);
		initLicenseCheckBox(view);
		fixMinimumWidth(view);
		removeBackgrounds(view);
	}

	/**
	 * The privacy link is checked first, so if both URLs are equal only the policy event is
	 * logged; any other URL logs nothing.
	 */
	@Override
	public void onUrlSelected(@NonNull String url) {
		if (url.equals(privacyPolicyLink)) {
			openPrivacyPolicy();
		} else if (url.equals(userAgreementLink)) {
			openTermsOfUse();
		}
	}
}
