/*
 * Shows a non-cancelable dialog that tells the user the terms and privacy policy have changed,
 * with optional checkboxes for license, personal data and newsletter consent. onCreate loads the
 * agreement URLs, and onViewCreated wires each part of the layout from fragment arguments and
 * remote configuration. The accept button checks the required boxes, then acceptAgreement sends
 * SetupPrivacyAgreementEvent, and sometimes ReceiveNewslettersAccessEvent, through the access
 * processor before dismissing. Static onXxxClick and onXxxUrlSelected helpers forward listener
 * callbacks to private instance methods. Taps on link spans are reported to analytics by matching
 * the tapped URL.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.ReceiveNewslettersEvaluator;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.util.relocation.AccountRelocationManagerImpl;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "PrivacyAgreementChangedDialog")
public class PrivacyAgreementChangedDialog extends AbstractAccessDialogFragment implements OpenUrlSpan.UrlSelectionListener {

    /**
     * Shared by both nested event classes for their warnings about profiles that are skipped.
     */
    private static final Log log = Log.getLog(PrivacyAgreementChangedDialog.class);
    /**
     * The view fields below stay null until onViewCreated assigns them, so the click handlers and
     * acceptAgreement rely on the view having been created.
     */
    private CheckBox licenseCheckbox;
    private CheckBox receiveNewslettersCheckbox;
    private CheckBox personalDataCheckbox;
    private View licenseCheckboxContainer;
    private LinearLayout personalDataCheckboxContainer;
    /**
     * Set in onCreate and used both as span targets and as keys in onUrlSelected to tell which
     * link was tapped.
     */
    private String userAgreementUrl;
    private String privacyPolicyUrl;

    private TextView necessaryAcceptAgreementText;
    /**
     * Must be assigned in onCreate before shouldShowPersonalData runs, because that method is
     * first called from onViewCreated.
     */
    private AccountRelocationManager accountRelocationManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // With cancel disabled, back presses and outside taps do not close the dialog, so
        // acceptAgreement is the only place here that dismisses it.
        setCancelable(false);
        accountRelocationManager = AccountRelocationManagerImpl.getInstance(requireContext().getApplicationContext());
        // Loaded before onViewCreated because the link spans built there read userAgreementUrl and
        // privacyPolicyUrl.
        loadLicenseConfig();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privacy_agreement_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // bindAcceptButton only attaches a listener, so it can run before initAcceptCheckboxes and
        // initNewslettersCheckbox assign the checkbox fields that the click reads.
        setupTitle(view);
        showMessage(view);
        initLicenseSummary(view);
        bindAcceptButton(view);
        hideCancelButton(view);
        initAcceptCheckboxes(view);
        initNewslettersCheckbox(view);
        fixMinimumWidth(view);
        clearBackgrounds(view);
    }

    private void hideCancelButton(View view) {
        View negativeButton = view.findViewById(R.id.cancel_btn);
        negativeButton.setVisibility(View.GONE);
    }

    private void bindAcceptButton(View view) {
        View positiveButton = view.findViewById(R.id.accept_btn);
        positiveButton.setOnClickListener(new PrivacyChangedFirstClickListener(this));
    }

    /**
     * isShown is false when the checkbox or any ancestor is hidden, so with the license container
     * GONE the agreement is accepted without checks. Example: license shown and checked, personal
     * data required but unchecked: the warning text appears and the dialog stays open.
     */
    private void onAcceptClick(View v) {
        if (licenseCheckbox.isShown()) {
            if (!licenseCheckbox.isChecked() || (shouldShowPersonalData() && !personalDataCheckbox.isChecked())) {
                necessaryAcceptAgreementText.setVisibility(View.VISIBLE);
                // Lays out the container again after the warning text becomes visible.
                licenseCheckboxContainer.requestLayout();
            } else {
                acceptAgreement();
            }
        } else {
            acceptAgreement();
        }
    }

    /**
     * The license row depends on the "is_visible_accept_checkbox" argument, and the personal data
     * row also needs shouldShowPersonalData. Taps on each label text toggle its checkbox.
     */
    private void initAcceptCheckboxes(View view) {
        licenseCheckboxContainer = view.findViewById(R.id.license_checkbox_container);
        personalDataCheckboxContainer = view.findViewById(R.id.personal_data_checkbox_container);
        necessaryAcceptAgreementText = view.findViewById(R.id.necessary_accept_agreement_text);
        licenseCheckbox = view.findViewById(R.id.license_checkbox);
        personalDataCheckbox = view.findViewById(R.id.personal_data_checkbox);
        if (isAcceptCheckboxVisible()) {
            licenseCheckboxContainer.setVisibility(View.VISIBLE);
            TextView licenseCheckboxText = view.findViewById(R.id.license_checkbox_text);
            // The label text is replaced before linkifyLicenseCheckboxText runs, because that
            // method searches the label's current text for the link words.
            if (BuildVariantHelper.hasAgreeLicenseText()) {
                licenseCheckboxText.setText(R.string.license_agree);
            }
            licenseCheckboxText.setOnClickListener(new PrivacyChangedSecondClickListener(this));
            if (BuildVariantHelper.hasLicenseTextLinks()) {
                linkifyLicenseCheckboxText(licenseCheckboxText);
            }

            TextView personalDataCheckboxText = view.findViewById(R.id.personal_data_checkbox_text);
            personalDataCheckboxText.setOnClickListener(new PrivacyChangedThirdClickListener(this));
            if (shouldShowPersonalData()) {
                personalDataCheckboxContainer.setVisibility(View.VISIBLE);
            } else {
                personalDataCheckboxContainer.setVisibility(View.GONE);
            }
        } else {
            licenseCheckboxContainer.setVisibility(View.GONE);
        }
    }

    /**
     * When personal data consent is required, a plain message without links is shown. Otherwise
     * the linked license message is shown.
     */
    private void showMessage(View view) {
        if (shouldShowPersonalData()) {
            showNewChangesMessage(view);
        } else {
            showLicenseChangesMessage(view);
        }
    }


    /**
     * Formats the template with the terms, policy and accept strings. It then finds where the
     * terms and policy words first appear and puts an OpenUrlSpan over each. Example: in "See
     * Terms and Policy", "Terms" starts at 4, so its span covers 4 to 9.
     */
    private void showLicenseChangesMessage(View root) {
        final Context appContext = requireContext().getApplicationContext();
        final TextView message = root.findViewById(com.vk.qr.R.id.message);
        final String termsText = getString(R.string.license_terms);
        final String privacyPolicyLink = getString(R.string.license_privacy_policy);
        final String messageText = String.format(getString(R.string.license_changes_message), termsText, privacyPolicyLink, getString(R.string.license_accept));
        final int beginTermsString = messageText.indexOf(termsText);
        final int beginPrivacyPolicyLink = messageText.indexOf(privacyPolicyLink);
        Spannable messageSpanned = Spannable.Factory.getInstance().newSpannable(messageText);
        messageSpanned.setSpan(new OpenUrlSpan(appContext, userAgreementUrl, this), beginTermsString, beginTermsString + termsText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        messageSpanned.setSpan(new OpenUrlSpan(appContext, privacyPolicyUrl, this), beginPrivacyPolicyLink, beginPrivacyPolicyLink + privacyPolicyLink.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        message.setText(messageSpanned);
        // LinkMovementMethod makes taps on the spans reach OpenUrlSpan. Without it the text shows
        // but the links do not respond.
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void showNewChangesMessage(View root) {
        final TextView message = root.findViewById(com.vk.qr.R.id.message);
        final String messageText = getString(R.string.license_changes_message_new);
        message.setText(messageText);
    }

    /**
     * Adds the "here" word after the summary and makes only that trailing word a link. Example:
     * "Summary" (7) + " " + "here" (4) is 12 characters, so the span covers 8 to 12. When the
     * configured summary URL is null or empty, the whole view is hidden.
     */
    private void initLicenseSummary(View root) {
        TextView licenseSummaryMessage = root.findViewById(R.id.license_summary_message);
        final String licenseHere = getString(R.string.license_here);
        final String licenseSummary = getString(R.string.license_change_high_level_summary) + " " + licenseHere;
        final Context appContext = requireContext().getApplicationContext();
        final Configuration config = ConfigurationRepository.getRepository(appContext).getConfiguration();
        String link = config.getLicenseAgreementConfig().getSummaryUrl();
        if (!TextUtils.isEmpty(link)) {
            licenseSummaryMessage.setVisibility(View.VISIBLE);
            Spannable licenseSummarySpanned = Spannable.Factory.getInstance().newSpannable(licenseSummary);
            licenseSummarySpanned.setSpan(new OpenUrlSpan(appContext, link, this), licenseSummary.length() - licenseHere.length(), licenseSummary.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            licenseSummaryMessage.setText(licenseSummarySpanned);
            licenseSummaryMessage.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            licenseSummaryMessage.setVisibility(View.GONE);
        }

    }

    /**
     * Shown only when the "is_visible_receive_newsletters" argument is set. Its title is hidden
     * when the personal data row is used instead.
     */
    private void initNewslettersCheckbox(View root) {
        View receiveNewslettersContainer = root.findViewById(R.id.receive_newsletters_container);
        receiveNewslettersCheckbox = receiveNewslettersContainer.findViewById(R.id.receive_newsletters_checkbox);
        View receiveNewslettersTitle = root.findViewById(R.id.receive_newsletters_title);
        if (isNewslettersCheckboxVisible()) {
            if (shouldShowPersonalData()) {
                receiveNewslettersTitle.setVisibility(View.GONE);
            } else {
                receiveNewslettersTitle.setVisibility(View.VISIBLE);
            }
            receiveNewslettersContainer.setVisibility(View.VISIBLE);
            TextView receiveNewslettersCheckboxText = receiveNewslettersContainer.findViewById(R.id.receive_newsletters_checkbox_text);
            receiveNewslettersCheckboxText.setOnClickListener(new PrivacyChangedFourthClickListener(this));
        } else {
            receiveNewslettersTitle.setVisibility(View.GONE);
            receiveNewslettersContainer.setVisibility(View.GONE);
        }
    }

    private void setupTitle(View root) {
        final TextView title = root.findViewById(com.vk.qr.R.id.title);
        title.setText(R.string.terms_and_privacy_policies_update);
    }

    private boolean isAcceptCheckboxVisible() {
        // requireArguments throws if the dialog was not created with arguments, as newInstance
        // does.
        return requireArguments().getBoolean("is_visible_accept_checkbox");
    }

    private boolean isNewslettersCheckboxVisible() {
        return requireArguments().getBoolean("is_visible_receive_newsletters");
    }

    private void toggleLicenseView(View view) {
        licenseCheckbox.toggle();
    }

    private void togglePersonalDataView(View view) {
        personalDataCheckbox.toggle();
    }

    private void toggleNewslettersView(View view) {
        receiveNewslettersCheckbox.toggle();
    }

    /**
     * Toggles the license checkbox and then reports the link to analytics through onUrlSelected.
     */
    private void onTermsLinkSelected(String url) {
        licenseCheckbox.toggle();
        onUrlSelected(url);
    }

    private void onPolicyLinkSelected(String url) {
        licenseCheckbox.toggle();
        onUrlSelected(url);
    }

    /**
     * These static entry points run the matching private handler on the given dialog. They are
     * reached through the listener objects this dialog creates for its buttons, labels and links.
     */
    static void onFirstClick(PrivacyAgreementChangedDialog d, View v) {
        d.onAcceptClick(v);
    }

    static void onSecondClick(PrivacyAgreementChangedDialog d, View v) {
        d.toggleLicenseView(v);
    }

    static void onThirdClick(PrivacyAgreementChangedDialog d, View v) {
        d.togglePersonalDataView(v);
    }

    static void onFourthClick(PrivacyAgreementChangedDialog d, View v) {
        d.toggleNewslettersView(v);
    }

    static void onFirstUrlSelected(PrivacyAgreementChangedDialog d, String url) {
        d.onTermsLinkSelected(url);
    }

    static void onSecondUrlSelected(PrivacyAgreementChangedDialog d, String url) {
        d.onPolicyLinkSelected(url);
    }

    /**
     * Fragment arguments are restored when the framework recreates the fragment, so the two
     * visibility flags survive recreation.
     */
    public static PrivacyAgreementChangedDialog newInstance(boolean isVisibleReceiveNewsletters, boolean isVisibleAcceptCheckbox) {
        Bundle arg = new Bundle();
        arg.putBoolean("is_visible_receive_newsletters", isVisibleReceiveNewsletters);
        arg.putBoolean("is_visible_accept_checkbox", isVisibleAcceptCheckbox);
        PrivacyAgreementChangedDialog dialog = new PrivacyAgreementChangedDialog();
        dialog.setArguments(arg);
        return dialog;
    }

    private void acceptAgreement() {
        // The newsletter choice is turned into a yes/no string and carried by the setup event only
        // for its analytics report.
        String isContact = new ReceiveNewslettersEvaluator().toYesNo(receiveNewslettersCheckbox.isChecked());
        getAccessProcessor().process(new SetupPrivacyAgreementEvent(this, isContact));
        // The newsletter consent is sent only when its checkbox is on screen. When the container
        // is GONE, no per-account request is made.
        if (receiveNewslettersCheckbox.isShown()) {
            CommonDataManager.from(requireContext()).stopBackgroundWork();
            getAccessProcessor().process(new ReceiveNewslettersAccessEvent(this, receiveNewslettersCheckbox.isChecked()));
        }
        dismiss();
        // Reported after dismiss, so the analytics call uses whatever context the fragment still
        // holds at that point.
        MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("Accept");
    }

    /**
     * Links the terms and policy words inside the checkbox label. Unlike the message spans, each
     * one gets its own listener object, so link taps here go through onFirstUrlSelected or
     * onSecondUrlSelected.
     */
    private void linkifyLicenseCheckboxText(TextView licenseCheckboxText) {
        final String licenseCheckboxString = licenseCheckboxText.getText().toString();
        final Spannable messageSpanned = Spannable.Factory.getInstance().newSpannable(licenseCheckboxString);
        final Context appContext = requireContext().getApplicationContext();
        String userAgreementTextLink = appContext.getString(R.string.use_terms_text_link);
        String privacyPolicyTextLink = appContext.getString(R.string.privacy_policy_text_link);
        final int beginUserAgreementTextLink = licenseCheckboxString.indexOf(userAgreementTextLink);
        final int beginPrivacyPolicyTextLink = licenseCheckboxString.indexOf(privacyPolicyTextLink);
        messageSpanned.setSpan(new OpenUrlSpan(appContext, userAgreementUrl, new PrivacyUrlSelectionListener(this)), beginUserAgreementTextLink, beginUserAgreementTextLink + userAgreementTextLink.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        messageSpanned.setSpan(new OpenUrlSpan(appContext, privacyPolicyUrl, new PrivacyUrlSecondSelectionListener(this)), beginPrivacyPolicyTextLink, beginPrivacyPolicyTextLink + privacyPolicyTextLink.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        licenseCheckboxText.setText(messageSpanned);
        licenseCheckboxText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Configured URLs are preferred. A null or empty value falls back to the URL from the string
     * resources.
     */
    private void loadLicenseConfig() {
        final Context appContext = requireContext().getApplicationContext();
        final Configuration.LicenseAgreementConfig config = ConfigurationRepository.getRepository(appContext).getConfiguration().getLicenseAgreementConfig();
        userAgreementUrl = config.getUserAgreementUrl();
        privacyPolicyUrl = config.getPrivacyPolicyUrl();
        if (TextUtils.isEmpty(userAgreementUrl)) {
            userAgreementUrl = getString(R.string.user_agreement_link);
        }
        if (TextUtils.isEmpty(privacyPolicyUrl)) {
            privacyPolicyUrl = getString(R.string.privacy_policy_link);
        }
    }

    /**
     * Chooses the analytics label by comparing the link with the two agreement URLs and then the
     * summary URL. A link that matches none of them is not reported.
     */
    @Override
    public void onUrlSelected(@NonNull String link) {
        Configuration configuration = ConfigurationRepository.getRepository(getContext()).getConfiguration();
        if (link.equals(userAgreementUrl)) {
            MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("terms");
        } else if (link.equals(privacyPolicyUrl)) {
            MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("policy");
        } else if (link.equals(configuration.getLicenseAgreementConfig().getSummaryUrl())) {
            MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("here");
        }
    }

    /**
     * Removes the backgrounds of the window root and of the direct parent, so only the inflated
     * layout's own background is drawn.
     */
    private void clearBackgrounds(@NonNull View view) {
        view.getRootView().setBackground(null);
        ((ViewGroup) view.getParent()).setBackground(null);
    }

    /**
     * Personal data consent applies only when configuration enables it and the account is not
     * relocated. Configuration is read again on each call, not cached.
     */
    private boolean shouldShowPersonalData() {
        return ConfigurationRepository.getRepository(requireContext().getApplicationContext()).getConfiguration().getLicenseAgreementConfig().isPersonalDataAgreementEnabled() &&
                !accountRelocationManager.isRelocated();
    }

    /**
     * Drops a layout minimum width that would overflow the screen. Example: a minimum width of
     * 400px on a 360px wide display becomes 0.
     */
    private void fixMinimumWidth(View view) {
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (view.getMinimumWidth() > screenWidth) {
            view.setMinimumWidth(0);
        }
    }

    /**
     * For each logged-in profile, sends that account's newsletter choice and passes a callback
     * bound to its login. Profiles that are not logged in are only logged.
     */
    static class ReceiveNewslettersAccessEvent extends FragmentAccessEvent<PrivacyAgreementChangedDialog, EmptyCallHandler> {
        private static final long serialVersionUID = 9067295857469948043L;
        private final boolean mIsAcceptReceiveNewsletter;

        ReceiveNewslettersAccessEvent(PrivacyAgreementChangedDialog target, boolean isAcceptReceiveNewsletter) {
            super(target);
            mIsAcceptReceiveNewsletter = isAcceptReceiveNewsletter;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            CommonDataManager dataManager = getDataManagerOrThrow();
            for (MailboxProfile accountProfile : dataManager.getMailboxProfiles()) {
                String login = accountProfile.getLogin();
                if (dataManager.isProfileLoggedIn(accountProfile)) {
                    dataManager.getPersonalDataProcessingManager().agreeReceiveNewsletters(accessCallBackHolder, login, mIsAcceptReceiveNewsletter,
                            new ReceiveNewslettersCallback(this, dataManager, login));
                } else {
                    log.w("Profile with login = " + login + " is invalid or not supported receive newsletters feature");
                }
            }
            // Completes right after queuing the per-account requests and does not wait for their
            // callbacks.
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull PrivacyAgreementChangedDialog delegate) {
            return new EmptyCallHandler();
        }

        static void handleReceiveNewslettersResult(ReceiveNewslettersAccessEvent event, CommonDataManager dataManager, String login, DataManager.Call call) {
            event.agreeReceiveNewsletters(dataManager, login, call);
        }

        /**
         * On success, the account's push setting follows the newsletter choice and the account is
         * made visible. On error, nothing changes.
         */
        private void agreeReceiveNewsletters(final CommonDataManager dataManager, final String login, DataManager.Call call) {
            call.call(new DataManager.AgreeReceiveNewslettersListener() {
                @Override
                public void onSuccess() {
                    dataManager.setPushEnabled(login, mIsAcceptReceiveNewsletter);
                    dataManager.setAccountVisible(login, true);
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Records that the agreement was accepted and sets the last sync date to the agreement date.
     * It then marks a mailbox context active for each synced profile, and finally reports the
     * acceptance with the contact flag and relocation status.
     */
    private static class SetupPrivacyAgreementEvent
            extends FragmentAccessEvent<PrivacyAgreementChangedDialog, EmptyCallHandler> {
        private static final long serialVersionUID = -4012242893933452234L;
        private final String mIsContact;

        SetupPrivacyAgreementEvent(PrivacyAgreementChangedDialog target, String isContact) {
            super(target);
            mIsContact = isContact;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            LicenseAgreementManager licenseAgreementManager = Locator.from(getAppContextOrThrow()).locate(LicenseAgreementManager.class);
            licenseAgreementManager.acceptAgreement();
            CommonDataManager dataManager = getDataManagerOrThrow();
            // Uses the date from LicenseAgreementManager, so acceptAgreement must run first in
            // this method.
            dataManager.setLastSyncDate(licenseAgreementManager.getAgreementDate());
            for (MailboxProfile accountProfile : dataManager.getMailboxProfiles()) {
                if (dataManager.isProfileSynced(accountProfile)) {
                    BaseMailboxContext mailboxContext = new BaseMailboxContext(accountProfile);
                    dataManager.setContextActive(mailboxContext, true);
                } else {
                    log.w("Profile with login = " + accountProfile.getLogin() + " is invalid or not supported receive newsletters feature");
                }
            }
            String relocation = AccountRelocationManagerImpl.getInstance(dataManager.getApplicationContext()).getRelocationStatus();
            MailAppDependencies.analytics(getAppContextOrThrow()).licenseAgreementAccept(mIsContact, relocation);
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull PrivacyAgreementChangedDialog delegate) {
            return new EmptyCallHandler();
        }
    }
}
