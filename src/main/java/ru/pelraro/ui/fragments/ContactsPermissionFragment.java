/*
 * Shows the contacts-access screen and turns the user's answer into presenter calls, host
 * notifications and an analytics label. onAttach builds the presenter and keeps the configuration
 * repository that onCreateView reads, so attachment must come first. The grant button asks for
 * READ_CONTACTS. onRequestPermissionsResult then checks the permission's current state and takes
 * the granted, denied or message path. The skip button reports a denial without asking the system.
 */
package ru.pelraro.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import java.util.Collections;

import kotlin.Pair;

import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.addressbook.permission.ContactPermissionPresenter;
import ru.pelraro.logic.addressbook.permission.ContactPermissionPresenterImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;

@LogConfig(logTag = "ContactsPermissionFragment", logLevel = Level.D)
public class ContactsPermissionFragment extends PermissionsFragment {

    private ConfigurationRepository configurationRepository;
    /**
     * Told the outcome only on the granted and denied paths, not on skip or when the permission
     * message is shown.
     */
    private ContactPermissionPresenter contactPermissionPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        configurationRepository = ConfigurationRepository.getRepository(activity);
        SystemContactsBackuperFactory systemContactsBackupFactory = Locator.locate(activity, SystemContactsBackuperFactory.class);

        contactPermissionPresenter =
                new ContactPermissionPresenterImpl(
                        configurationRepository,
                        systemContactsBackupFactory
                );
    }

    private class RequestPermitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            requestMailPermissions(Collections.singletonList(Permission.READ_CONTACTS), RequestCode.GET_CONTACTS_PERMISSION);
        }
    }

    /**
     * Skipping is reported to the host as a denial and logged as "Skipped", with no system dialog
     * and no presenter call.
     */
    private class FinishListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            notifyPermissionDenied();
            MailAppDependencies.analytics(getContext())
                    .contactAccessViewResolutionState("Skipped");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.contacts_permission_fragment, container, false);
        root.findViewById(R.id.button_grand_permission).setOnClickListener(new RequestPermitListener());
        root.findViewById(R.id.button_skip).setOnClickListener(new FinishListener());

        ((TextView) root.findViewById(R.id.message_title))
                .setText(String.format(getString(R.string.permission_contacts_description_new), getString(R.string.app_label_mail)));
        TextView description = (TextView) root.findViewById(R.id.message_description);

        final String termsText = getString(R.string.license_terms);
        final String policyText = getString(R.string.license_privacy_policy);

        Configuration configuration = configurationRepository.getConfiguration();
        Pair<String, String> licenseInfo = LicenseDataUtil.INSTANCE.getLicenseInfo(configuration);
        String termsLink = licenseInfo.getFirst();
        String policyLink = licenseInfo.getSecond();

        // An empty link falls back to a resource: a pair ("", policyUrl) keeps policyUrl and takes
        // the terms link from user_agreement_link.
        if(termsLink.isEmpty()) {
            termsLink = requireContext().getString(R.string.user_agreement_link);
        }
        if(policyLink.isEmpty()) {
            policyLink = requireContext().getString(R.string.privacy_policy_link);
        }

        // Format arguments in order are terms label, terms link, policy label, policy link, which
        // gives the HTML its two anchors.
        String description_with_link = String.format(
                getString(R.string.permission_contacts_description_policy),
                termsText,
                termsLink,
                policyText,
                policyLink
        );

        Spannable contactsLinkText = SdkUtils.hasNougat()
                ? (Spannable) Html.fromHtml(description_with_link, Html.FROM_HTML_MODE_COMPACT)
                : (Spannable) Html.fromHtml(description_with_link);

        // Both colors are resolved from the container's theme: the accent colors the links and the
        // tertiary color the rest of the text.
        int colorAccent = MaterialColors.getColor(container, R.attr.vkuiColorTextAccent);
        int colorPrimary = MaterialColors.getColor(container, R.attr.vkuiColorTextTertiary);

        // getSpans returns an array, so spans can be added and removed inside the loop. Each
        // URLSpan gives way to an OpenUrlSpan over the same range, drawn bold, not underlined and
        // in the accent color. Removing the original leaves one click target per link.
        for (URLSpan urlSpan: contactsLinkText.getSpans(0, contactsLinkText.length(), URLSpan.class)) {
            contactsLinkText.setSpan( new OpenUrlSpan(requireActivity().getApplicationContext(), urlSpan.getURL(), null) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                    ds.setColor(colorAccent);
            }}, contactsLinkText.getSpanStart(urlSpan), contactsLinkText.getSpanEnd(urlSpan), 0);
            contactsLinkText.removeSpan(urlSpan);
        }

        description.setText(contactsLinkText);
        description.setTextColor(colorPrimary);
        // Without a link movement method the spans would be drawn but taps would not reach them.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        return root;
    }

    /**
     * The context is read before notifyPermissionGranted runs, and that earlier context is the one
     * used for the analytics call.
     */
    private void handleAccessGranted() {
        Context context = getContext();
        contactPermissionPresenter.onPermissionGranted();
        notifyPermissionGranted();
        MailAppDependencies.analytics(context).contactAccessViewResolutionState("Granted");
    }

    private void handleAccessDenied() {
        Context context = getContext();
        contactPermissionPresenter.onPermissionDenied();
        notifyPermissionDenied();
        MailAppDependencies.analytics(context).contactAccessViewResolutionState("Denied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only a result for exactly one permission named READ_CONTACTS. The request code
        // and grantResults are not read; the outcome comes from the permission's current state.
        if (permissions.length == 1) {
            Permission contactsPermission = Permission.READ_CONTACTS;
            if (contactsPermission.getName().equals(permissions[0])) {
                if (contactsPermission.isGranted(getActivity())) {
                    handleAccessGranted();
                } else if (contactsPermission.cannotBeRequested(getActivity())) {
                    showPermissionMessage(contactsPermission);
                } else {
                    handleAccessDenied();
                }
            }
        }
    }
}
