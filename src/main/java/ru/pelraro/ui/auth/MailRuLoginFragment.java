/*
 * Handles a login screen that, for a non-empty login, saves session-restore parameters and starts
 * a CheckProviderInfoCredentialsTask instead of the base login. handleAuthResult then routes a
 * result bundle by its "extra_check_result" key: it continues the base login, reports an error or
 * invalid credentials, or reports success with IMAP transport. An error code of 723 with no check
 * result starts the check task again with IMAP settings. The success and failure overrides call
 * the base class first, then send analytics unless the used-domains evaluator aborts.
 */
package ru.pelraro.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.MailLoginFragment;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.OnAuthorizeComplete;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.imap.CheckProviderInfoCredentialsTask;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator;
import ru.pelraro.logic.navigation.restoreauth.LoginParams;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.ServiceChooserParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.serverapi.AuthTokenAnalyticsClassifier;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailRuLoginFragment")
public class MailRuLoginFragment extends MailLoginFragment {

    /**
     * Uses the existing-account pattern or the new-account pattern from configuration, chosen by
     * the intent flag, and classifies the login with it. Failure reports send this classification
     * in place of the raw login.
     */
    private String classifyAccount(String login) {
        Configuration configuration = ConfigurationRepository.getRepository(getContext()).getConfiguration();
        Pattern pattern = isLoginExistingAccount() ? configuration.getExistingAccountPattern() : configuration.getNewAccountPattern();
        return (new AuthTokenAnalyticsClassifier.PatternDependableClassifier(getContext(), pattern)).classify(login);
    }

    private Set<String> getUsedDomains() {
        return CommonDataManager.getInstance(getContext()).getProfileLogins();
    }

    /**
     * Reads the launching intent's flag, which is false when the extra is absent.
     */
    private boolean isLoginExistingAccount() {
        return getActivity().getIntent().getBooleanExtra("is_login_existing_account", false);
    }

    /**
     * Calls the base startLogin directly, which bypasses this class's override and so avoids
     * starting the check task again. The bundle must hold a valid Authenticator.Type name under
     * "type", because valueOf throws on a null or unknown name.
     */
    private void proceedWithCheckResult(Bundle args) {
        super.startLogin(args.getString("authAccount"),
                args.getString("password"),
                Authenticator.Type.valueOf(args.getString("type")),
                args.getBundle("extra_bundle_data"));
    }

    public static MailRuLoginFragment newInstance(String accountType, Bundle options) {
        MailRuLoginFragment fragment = new MailRuLoginFragment();
        fragment.initArguments(accountType, options);
        return fragment;
    }

    /**
     * The login comes from "extra_account_requested_auth", not from the fragment's fields. A check
     * result matching no case is ignored.
     */
    private void handleCheckResult(@NonNull String checkResult, @NonNull Bundle result) {
        String login = result.getString("extra_account_requested_auth");
        switch (checkResult) {
            case "check_result_oauth_domain":
                proceedWithCheckResult(result);
                break;
            case "check_result_error":
                onAuthError(login, null, -1);
                break;
            case "check_result_not_found_credentials":
                Bundle bundle = result.getBundle("extra_bundle_data");
                // Credentials not found with a nested error code of 723 are reported as an error
                // with code 723. With no nested bundle, or any other code such as the default -1,
                // the base login continues.
                if (bundle != null && bundle.getInt("error_reason_code", -1) == 723) {
                    onAuthError(login, null, 723);
                } else {
                    proceedWithCheckResult(result);
                }
                break;
            case "check_result_invalid_credentials":
                onInvalidCredentials(login);
                break;
            case "check_result_ok":
                // Marks the result as IMAP transport before it reaches onAuthSucceeded and its
                // listeners.
                result.putString("extra_transport", MailboxProfile.TransportType.IMAP.toString());
                onAuthSucceeded(login, result);
                break;
        }
    }

    /**
     * Only the MAILRU and MAILRU_DEFAULT resources save full LoginParams for a later restore. Any
     * other login saves only ServiceChooserParams, so a restore reopens the service chooser.
     */
    private void restoreSession(Context context, String login, Authenticator.Type authType, boolean addAccount) {
        SessionRestoreHelper helper = new SessionRestoreHelper(context);
        EmailServiceResources.MailServiceResources resource = EmailServiceResources.MailServiceResources.fromAccount(login);
        List<EmailServiceResources.MailServiceResources> resources = Arrays.asList(
                EmailServiceResources.MailServiceResources.MAILRU,
                EmailServiceResources.MailServiceResources.MAILRU_DEFAULT);
        if (resources.contains(resource)) {
            helper.save(new LoginParams(login, resource, authType, addAccount));
        } else {
            helper.save(new ServiceChooserParams(addAccount));
        }
    }

    /**
     * Sends nothing when the evaluator aborts after evaluating the profile. The login argument
     * carries whatever the caller passes, which here is the classification.
     */
    private void reportAuthFailure(MailboxProfile profile, String login, String errorCode) {
        UsedDomainsEvaluator evaluator = new UsedDomainsEvaluator(getUsedDomains());
        String domains = evaluator.evaluate(profile);

        if (!evaluator.abort()) {
            MailAppDependencies.analytics(getContext()).
                    authFailedAction(isLoginExistingAccount(), domains, login, errorCode);
        }
    }

    /**
     * Forwards the nested pick-account bundle to the message handler as a START_PICK_ACCOUNT
     * message.
     */
    private void handlePickAccount(Bundle extras) {
        Bundle pickData = extras.getBundle("com.my.auth.PICK_ACCOUNT");
        getMessageHandler().onMessageHandle(new Message(Message.Id.START_PICK_ACCOUNT, pickData));
    }

    /**
     * Runs the base success handling first. Analytics are skipped when the fragment is detached
     * from its activity, or when the used-domains evaluator aborts.
     */
    @Override
    protected void onAuthSucceeded(final String login, final Bundle dataRequested) {
        super.onAuthSucceeded(login, dataRequested);
        Activity activity = getActivity();
        if (activity != null) {
            final ReturnParams returnParams = ReturnParams.fromIntent(activity.getIntent());
            final UsedDomainsEvaluator usedDomainsEvaluator = new UsedDomainsEvaluator(getUsedDomains());
            final String usedDomains = usedDomainsEvaluator.evaluate(new MailboxProfile(login));
            // Uses "none" when no social login type is held.
            final String socialIdType = SocialLoginInfoHolder.getSocialType() != null ? SocialLoginInfoHolder.getSocialType().getStringToken() : "none";
            if (!usedDomainsEvaluator.abort()) {
                MailAppDependencies.analytics(getContext()).
                        authDoneAction(isLoginExistingAccount(), ReturnParams.resolveName(returnParams), ReturnParams.resolveIsRestore(returnParams)
                                , ReturnParams.resolveHasAccounts(returnParams), activity.getIntent().getStringExtra("from"), usedDomains, classifyAccount(login), socialIdType, login);
            }
        }
    }

    @Override
    public void handleAuthResult(Bundle extra) {
        String checkResult = extra.getString("extra_check_result");
        int errorCode = extra.getInt("error_reason_code", -1);
        // A check result takes precedence, so error code 723 is handled here only when
        // "extra_check_result" is absent.
        if (checkResult != null) {
            handleCheckResult(checkResult, extra);
        } else if (errorCode == 723) {
            // Retries the check with the DEFAULT auth type, the fragment's current login and
            // password, and the server's IMAP settings. The new bundle carries code 723 into the
            // task.
            String imapSettings = extra.getString("imap_settings");
            Context context = requireContext().getApplicationContext();
            Authenticator.Type type = Authenticator.Type.DEFAULT;
            String login = getLogin();
            String password = getPassword();
            OnAuthorizeComplete onAuthorizeComplete = getOnAuthorizeComplete();
            Bundle bundle = new Bundle();
            bundle.putInt("error_reason_code", errorCode);
            executeAuthTask(new CheckProviderInfoCredentialsTask(context, type, login, password, onAuthorizeComplete, bundle, imapSettings));
        } else {
            super.handleAuthResult(extra);
        }
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // Null extras, or extras without the pick-account key, go to the base handling.
        if (extras != null && extras.containsKey("com.my.auth.PICK_ACCOUNT")) {
            handlePickAccount(extras);
        } else {
            super.handleExtras(extras);
        }
    }

    @Override
    public void startLogin(final String login, final String password, final Authenticator.Type type, final Bundle extra) {
        Context context = getContext().getApplicationContext();
        SessionRestoreHelper helper = new SessionRestoreHelper(context);
        // addAccount is true when accounts already exist on the device, so the saved restore
        // parameters mark this login as an added account.
        boolean addAccount = AuthUtil.hasAccounts(context);
        // Restore parameters are saved before the task runs, so they exist even if the process
        // dies during the check.
        if (!TextUtils.isEmpty(login)) {
            restoreSession(context, login, type, addAccount);
            executeAuthTask(new CheckProviderInfoCredentialsTask(context, type, login, password, getOnAuthorizeComplete(), extra));
        } else {
            helper.save(new ServiceChooserParams(addAccount));
            super.startLogin(login, password, type, extra);
        }
    }

    @Override
    protected boolean isMailRuLogin(String login) {
        // The login counts as one for this service only on a matching build and a matching domain,
        // so other builds never treat it so.
        boolean buildAllowed = BuildVariantHelper.isMailRuBuild();
        boolean domainMatches = DomainUtils.isMailRuDomain(login);
        return buildAllowed && domainMatches;
    }

    @Override
    protected void onAuthError(final String login, final String errorMessage, final int errorReasonCode) {
        super.onAuthError(login, errorMessage, errorReasonCode);
        String loginClp = classifyAccount(login);
        // Failures from onAuthError are tagged "error", and those from onInvalidCredentials are
        // tagged "fail".
        reportAuthFailure(new MailboxProfile(login), loginClp, "error");
    }

    @Override
    protected void onInvalidCredentials(final String login) {
        super.onInvalidCredentials(login);
        String loginClp = classifyAccount(login);
        reportAuthFailure(new MailboxProfile(login), loginClp, "fail");
    }
}
