/*
 * Provides the sign-in screen for Microsoft mail accounts on top of the generic mail login screen.
 * A login counts as valid only when it is a well-formed mail address whose domain is in the
 * microsoft_domains string array. A well-formed address from any other domain is not rejected:
 * this screen is popped and replaced with a generic mail login fragment set up for other domains.
 * Authentication is passed to the auth callback as an AUTHENTICATE message, with the account type
 * fixed to OUTLOOK_OAUTH.
 */
package ru.pelraro.ui.auth;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MicrosoftLoginScreenFragment")
public class MicrosoftLoginScreenFragment extends MailLoginScreenFragment {

    private boolean isMicrosoftDomain(String accountName) {
        // The array is read from resources on every call. The domain gets an '@' in front before
        // lookup, so array entries must carry that sign, and matching is exact String.equals via
        // List.contains.
        List<String> microsoftDomains = Arrays.asList(getResources().getStringArray(R.array.microsoft_domains));
        return microsoftDomains.contains("@" + DomainUtils.getDomain(accountName));
    }

    private boolean isMailAddress(String email) {
        return Authenticator.MailAddressValidator.isValid(email);
    }

    /**
     * The invalid-login text comes from whichever service resources are currently resolved, so it
     * follows the direct variants chosen below.
     */
    @Override
    protected int getInvalidLoginMessageId() {
        return getMailServiceResources().getInvalidLoginTextId();
    }

    @Override
    protected void onLoginClick() {
        // A valid mail address outside the Microsoft domains is handed to the other-domain screen
        // instead of going through this screen's own login flow.
        if (isMailAddress(getLogin()) && !isMicrosoftDomain(getLogin())) {
            openOtherDomainLogin();
        } else {
            // Both strings that are not mail addresses and Microsoft-domain addresses reach the
            // base handler.
            super.onLoginClick();
        }
    }

    @Override
    protected EmailServiceResources.MailServiceResources resolveMailServiceResources(String type) {
        EmailServiceResources.MailServiceResources service = super.resolveMailServiceResources(type);
        // Map the matching services to their direct variants
        switch (service.ordinal()) {
            // Matching on ordinal() ties this mapping to the declaration order of
            // MailServiceResources; reordering its constants silently changes which services get a
            // direct variant.
            case 1:
                return EmailServiceResources.MailServiceResources.OUTLOOK_DIRECT;
            case 3:
                return EmailServiceResources.MailServiceResources.HOTMAIL_DIRECT;
            case 5:
                return EmailServiceResources.MailServiceResources.LIVE_DIRECT;
            default:
                return service;
        }
    }

    /**
     * The fragment pops itself before the replacement is added, so the other-domain screen takes
     * its place rather than stacking on top of it.
     */
    private void openOtherDomainLogin() {
        // Close this fragment
        getFragmentManager().popBackStack();

        // Open other domain fragment
        LoginActivity activity = (LoginActivity) getActivity();
        MailLoginScreenFragment mailLoginFragment = new MailLoginScreenFragment();

        Bundle args = new Bundle();
        args.putString("EMAIL_SERVICE_TYPE",
                "LOGIN_TO_OTHER_DOMAIN");
        args.putString("mailru_accountType", getAccountType());
        // Forwards the inherited accountLogin value and the current account type unchanged to the
        // new fragment.
        args.putString("add_account_login", accountLogin);

        mailLoginFragment.setArguments(args);
        activity.replaceFragment(mailLoginFragment, false);
    }

    @Override
    protected void startAuthenticateWithBundle(String authAccount,
                                               String password, Authenticator.Type type, Bundle options) {
        // The type argument is ignored; the account type is always OUTLOOK_OAUTH, and the caller's
        // options travel nested under extra_bundle.
        Bundle withoutCaptcha = new Bundle();
        withoutCaptcha.putString(AccountManager.KEY_ACCOUNT_NAME, authAccount);
        withoutCaptcha.putString(AccountManager.KEY_PASSWORD, password);
        withoutCaptcha.putString("mailru_accountType", Authenticator.Type.OUTLOOK_OAUTH.toString());
        withoutCaptcha.putBundle("extra_bundle", options);
        getAuthCallback().onMessageHandle(
                new Message(Message.Id.AUTHENTICATE, withoutCaptcha));
    }

    @Override
    protected boolean isLoginValid() {
        String accountName = getLogin();
        // Example: a valid address in a listed domain passes, while a valid address elsewhere
        // fails here but is redirected on click.
        return isMailAddress(accountName) && isMicrosoftDomain(accountName);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedState) {
        super.onViewCreated(v, savedState);
        // Hides the secondary action once the base view setup has run, because the base class may
        // have made it visible.
        getSecondaryActionView().setVisibility(View.GONE);
    }
}
