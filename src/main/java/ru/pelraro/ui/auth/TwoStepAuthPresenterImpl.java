/*
 * Runs the two-step sign-in screen as a state machine over View.Step, holding the current step and
 * the entered login and pushing each change to the attached View. signIn validates the login and
 * then does one of three things: shows an error, hands off to OAuth, or asks CodeAuthDelegate
 * which second step the account needs, with this presenter as its listener. Those callbacks hide
 * progress and pick the next step from the two-step configuration. onSaveState and restoreState
 * carry step, login and theme across recreation in one Bundle, and return params saved by
 * startSessionRestore can reopen a step.
 */
package ru.pelraro.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.CodeAuthDelegate;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.logic.navigation.restoreauth.TwoStepAuthParams;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.request.SignupPrepareRequest;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.utils.Locator;

public class TwoStepAuthPresenterImpl implements TwoStepAuthPresenter, CodeAuthDelegate.SecondStepAvailabilityListener,
        AnalyticsDelegate {

    /**
     * Shared placeholder held whenever no screen is attached, so asynchronous callbacks can call
     * view without a null check; onDetach puts it back.
     */
    private static final View EMPTY_VIEW = new StubView();
    protected final Context context;
    private final DataManager dataManager;
    /**
     * Begins at LOGIN; showStep is the usual writer, and back navigation from any other step
     * resets it.
     */
    protected View.Step currentStep = View.Step.LOGIN;
    /**
     * Set by processLogin only after validation passes, or from restored arguments or state; it
     * may still be null when a step is first shown.
     */
    private String enteredLogin;
    private LoginFlowInitiator loginFlowInitiator;
    protected View view = EMPTY_VIEW;
    private View.Theme theme;

    /**
     * The DataManager is located once here through the context's Locator and is reused by
     * checkAccountExists.
     */
    protected TwoStepAuthPresenterImpl(Context context, LoginFlowInitiator loginFlowInitiator, View.Theme theme) {
        this.context = context;
        this.loginFlowInitiator = loginFlowInitiator;
        this.theme = theme;
        dataManager = Locator.from(context).locate(CommonDataManager.class);
    }

    private Configuration.SocialLoginConfig getSocialLoginConfig() {
        return ConfigurationRepository.getRepository(getContext()).getConfiguration().getSocialLoginConfig();
    }

    private Configuration.TwoStepAuth getTwoStepAuthConfig() {
        return ConfigurationRepository.getRepository(getContext()).getConfiguration().getTwoStepAuth();
    }

    /**
     * Back from LOGIN closes the screen; back from any other step returns to LOGIN with the
     * entered login refilled, bypassing showStep, so no passAuthView event is logged.
     */
    private void navigateBackToLogin() {
        switch (currentStep) {
            case LOGIN:
                view.dismiss();
                break;
            default:
                currentStep = View.Step.LOGIN;
                view.showStepWithLogin(getEnteredLogin(), currentStep);
                break;
        }
    }

    private void trackSignInAction() {
        MailAppDependencies.analytics(getContext()).loginActionSignIn(getCurrentStep().toString());
    }

    /**
     * Each call makes a new CodeAuthDelegate, and its answer comes back through this presenter's
     * listener callbacks.
     */
    private void startCodeAuth(String login) {
        new CodeAuthDelegate(context).checkSecondStepAvailability(login, getSocialLoginConfig().getSecondStepOptions(), this);
    }

    private void requestImmediateCodeAuth() {
        view.showCodeAuthScreen(getEnteredLogin());
        MailAppDependencies.analytics(getContext()).loginActionImmediateCodeAuth();
    }

    /**
     * Returns true only when the bundle decodes to TwoStepAuthParams, after jumping to the saved
     * step. A non-empty last login is adopted first so that step shows it; an empty one keeps the
     * current enteredLogin.
     */
    private boolean handleReturnParams(@Nullable String lastUsedLogin, Bundle params) {
        ReturnParams returnParams = ReturnParams.fromBundle(params);
        if (!TextUtils.isEmpty(lastUsedLogin)) {
            enteredLogin = lastUsedLogin;
        }

        if (returnParams instanceof TwoStepAuthParams) {
            showStep(View.Step.valueOf(((TwoStepAuthParams) returnParams).getStep()));
            return true;
        }
        return false;
    }

    private void startSessionRestore(Context context, String loginOrDomain) {
        boolean hasAccounts = AuthUtil.hasAccounts(context);

        // Stores currentStep.name(), not toString(), so PASSWORD_WITH_SMS_REVERSED stays distinct
        // and Step.valueOf in handleReturnParams can read it back; the service and authenticator
        // type are fixed.
        TwoStepAuthParams params =
                new TwoStepAuthParams(currentStep.name(),
                        loginOrDomain,
                        EmailServiceResources.MailServiceResources.MAILRU,
                        Authenticator.Type.DEFAULT,
                        hasAccounts
                );
        new SessionRestoreHelper(context).save(params);
    }

    /**
     * The request runs on the default executor, and onDone is observed on the main thread, so the
     * view calls happen there. view is read when onDone runs, so a detached screen gets the stub.
     * Progress is hidden on both outcomes, and a successful response is cached for
     * bindSocialAccount.
     */
    private void requestSignupPrepare(String type) {
        view.showProgress();
        new SignupPrepareRequest(getContext(), type)
                .execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> status) {
                        if (status instanceof CommandStatus.OK) {
                            SignupPrepareRequest.Response signupPrepareResponse = (SignupPrepareRequest.Response) status.getData();
                            SocialLoginInfoHolder.setResponse(signupPrepareResponse);
                            Bundle data = new Bundle();
                            data.putString("signup_token", signupPrepareResponse.getSignupToken());
                            data.putSerializable("known_fields", signupPrepareResponse.getKnownFields());
                            data.putBoolean("after_social_reg", true);
                            data.putString("social_bind_type_key", type);

                            view.hideProgress();
                            view.navigateAfterSocialRegistration(data);
                        } else {
                            view.hideProgress();
                        }
                    }
                });
    }

    /**
     * Redraws the current step before showing the error so the form matches currentStep, then logs
     * under the same error key that reportCancel uses.
     */
    private void handleInvalidCredentials() {
        showStep(currentStep);
        view.showInvalidCredentials(currentStep);
        MailAppDependencies.analytics(getContext()).loginError("invalid_login_or_password", getCurrentStep().toString());
    }

    /**
     * When the config enables them, the SMS variants take precedence over plain PASSWORD;
     * showPasswordWithSms then picks the button order.
     */
    private void showPasswordStep() {
        if (getTwoStepAuthConfig().isPasswordWithSmsEnabled()) {
            showPasswordWithSms();
        } else {
            showStep(View.Step.PASSWORD);
        }
    }

    private void startOAuth() {
        loginFlowInitiator.startOAuthFlow();
    }

    @Keep
    private View.Step getCurrentStep() {
        return currentStep;
    }

    /**
     * Example: "user" has the default domain of the default mail service resource appended, and
     * the view shows the completed address. Input that already contains @, or is empty, comes back
     * unchanged with no view call.
     */
    private String appendDefaultDomain(String loginDirty) {
        if (!TextUtils.isEmpty(loginDirty) && !loginDirty.contains("@")) {
            loginDirty = loginDirty + EmailServiceResources.MailServiceResources.MAILRU_DEFAULT.getDefaultDomain();
            view.showLoginWithDomain(loginDirty);
        }
        return loginDirty;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Calls resetAccountPassword for the login. On error, progress is hidden and the current step
     * shows a login error. On success, the second-step check starts and progress stays up until a
     * listener callback hides it.
     */
    protected void checkAccountExists(final String login) {
        view.showProgress();
        dataManager.resetAccountPassword(login, new DataManager.OnCompleteStatusListener() {
            @Override
            public void onError() {
                view.hideProgress();
                view.showStepLoginError(currentStep);
            }

            @Override
            public void onSuccess() {
                startCodeAuth(login);
            }
        });
    }

    protected void trackSignInLocked(boolean restorePasswordEnabled) {
        MailAppDependencies.analytics(getContext()).loginActionSignIn(getCurrentStep().toString(), restorePasswordEnabled);
    }

    /**
     * The login is completed and, on one build variant, saved for session restore before
     * validation, so even a rejected login is recorded; enteredLogin changes only after validation
     * passes.
     */
    protected void processLogin(String loginDirty) {
        String processedLogin;

        // On the variant this check selects, the typed login is used as is, with no domain
        // appended and no restore record written.
        if (BuildVariantHelper.isLeelooBuild()) {
            processedLogin = loginDirty;
        } else {
            processedLogin = appendDefaultDomain(loginDirty);
            restoreSession(processedLogin);
        }

        // Validation runs on the normalized form; failure redraws the step with an
        // invalid-credentials error.
        if (!Authenticator.MailAddressValidator.isValid(DomainUtils.normalizeLogin(processedLogin))) {
            handleInvalidCredentials();
            return;
        }

        enteredLogin = processedLogin;

        // That same variant goes straight to checkAccountExists, skipping the domain and OAuth
        // checks.
        if (BuildVariantHelper.isLeelooBuild()) {
            checkAccountExists(processedLogin);
        } else {
            // The unsupported-domain check reads the raw input, not the completed login, and
            // blocks only when the build is domain-restricted.
            if (DomainUtils.isUnsupportedDomain(loginDirty) && BuildVariantHelper.isDomainRestricted()) {
                view.showAccountNotSupported();
            } else if (Authenticator.resolveType(processedLogin, null).isOAuth()) {
                startOAuth();
            } else {
                view.showProgress();
                startCodeAuth(processedLogin);
            }
        }
    }

    /**
     * TOP maps to PASSWORD_WITH_SMS and any other position to the reversed step, which shares its
     * toString label.
     */
    protected void showPasswordWithSms() {
        if (getTwoStepAuthConfig().getLoginButtonPosition() == Configuration.TwoStepAuth.LoginButtonPosition.TOP) {
            showStep(View.Step.PASSWORD_WITH_SMS);
        } else {
            showStep(View.Step.PASSWORD_WITH_SMS_REVERSED);
        }
    }

    /**
     * The only method here that both changes and redraws the step. Each call logs passAuthView
     * with step.toString(), so the two SMS variants look identical in analytics.
     */
    protected void showStep(View.Step step) {
        currentStep = step;
        view.showStepWithLogin(DomainUtils.normalizeLogin(enteredLogin), step);
        MailAppDependencies.analytics(getContext()).passAuthView("MAILRU", step.toString());
    }

    /**
     * An empty restore login only redraws the current step; otherwise a full signIn runs,
     * including its analytics event.
     */
    protected void requestFocusOrSignIn(@Nullable String restoreLogin) {
        if (TextUtils.isEmpty(restoreLogin)) {
            showStep(currentStep);
        } else {
            signIn(restoreLogin);
        }
    }

    @Override
    public void onToolbarBack() {
        MailAppDependencies.analytics(getContext()).authNavigationBackAction(getCurrentStep().toString(), "toolbar");
        navigateBackToLogin();
    }

    /**
     * A null bundle keeps the constructor values; a present bundle overwrites all three fields,
     * and a missing key yields null for its field.
     */
    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentStep = ((View.Step) savedInstanceState.getSerializable("step"));
            enteredLogin = savedInstanceState.getString("login");
            theme = (View.Theme) savedInstanceState.getSerializable("theme");
        }
    }

    @Override
    public View.Theme getTheme() {
        return theme;
    }

    @Override
    public void requestFocus() {
        if (currentStep == View.Step.LOGIN) {
            view.focusField(FocusedField.LOGIN);
        } else {
            view.focusField(FocusedField.PASSWORD);
        }
    }

    @Override
    public void onSocialLoginAvailable() {
        view.hideProgress();
        view.showBindForbidden(currentStep);
        MailAppDependencies.analytics(getContext()).loginError("bind_2fa_forbidden", getCurrentStep().toString());
    }

    @Override
    public void logSignInAction() {
        MailAppDependencies.analytics(getContext()).loginActionSignIn(getCurrentStep().toString());
    }

    @Override
    public void onRegistrationRequired() {
        view.hideProgress();
        showStep(View.Step.PASSWORD_WITHOUT_RESTORE);
    }

    /**
     * A cached signup-prepare response is reused to build the same four-key bundle that
     * requestSignupPrepare builds; only when nothing is cached does the request run, with progress
     * shown.
     */
    @Override
    public void bindSocialAccount(String socialBindTypeKey) {
        SignupPrepareRequest.Response savedResponse = SocialLoginInfoHolder.getResponse();
        if (savedResponse != null) {
            Bundle data = new Bundle();
            data.putString("signup_token", savedResponse.getSignupToken());
            data.putSerializable("known_fields", savedResponse.getKnownFields());
            data.putBoolean("after_social_reg", true);
            data.putString("social_bind_type_key", socialBindTypeKey);
            view.navigateAfterSocialRegistration(data);
        } else {
            requestSignupPrepare(socialBindTypeKey);
        }
    }

    @Keep
    String getEnteredLogin() {
        return enteredLogin;
    }

    /**
     * With the OAuth login flow enabled, the initiator takes over with the resolved type;
     * otherwise the password step without restore is shown.
     */
    @Override
    public void onOAuthProviderAvailable(Authenticator.Type oauthType) {
        view.hideProgress();
        if (getTwoStepAuthConfig().isOAuthLoginFlowEnabled()) {
            loginFlowInitiator.startLoginFlowForType(oauthType);
        } else {
            showStep(View.Step.PASSWORD_WITHOUT_RESTORE);
        }
    }

    /**
     * Example: step number 2 is logged as error key "2", tagged with the current step.
     */
    @Override
    public void reportStep(int stepNumber) {
        MailAppDependencies.analytics(getContext()).loginError(String.valueOf(stepNumber), getCurrentStep().toString());
    }

    @Override
    public void onDomainAuthRequired() {
        view.hideProgress();
        showStep(View.Step.PASSWORD);
    }

    @Override
    public void onSystemBack() {
        MailAppDependencies.analytics(getContext()).authNavigationBackAction(getCurrentStep().toString(), "system");
        navigateBackToLogin();
    }

    @Override
    public void onCreateAccountClick() {
        view.showCreateAccountScreen();
        MailAppDependencies.analytics(getContext()).createMailAccActionClick(getCurrentStep().toString());
    }

    /**
     * Saved return params take precedence; only without them does the argument login start a
     * sign-in or, when empty, redraw the current step.
     */
    @Override
    public void restoreFromArguments(@Nullable String vRestoreIn, Bundle params) {
        if (!handleReturnParams(vRestoreIn, params)) {
            requestFocusOrSignIn(vRestoreIn);
        }
    }

    @Override
    public void onSecondStepRequired() {
        view.hideProgress();
        handleInvalidCredentials();
    }

    @Override
    public void attachView(View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        view = EMPTY_VIEW;
    }

    /**
     * These keys must stay in step with the ones restoreState reads.
     */
    @Override
    public void onSaveState(@NonNull Bundle outState) {
        outState.putSerializable("step", currentStep);
        outState.putSerializable("theme", theme);
        outState.putString("login", enteredLogin);
    }

    @Override
    public void reportCancel() {
        MailAppDependencies.analytics(getContext()).loginError("invalid_login_or_password", getCurrentStep().toString());
    }

    @Override
    public void onAuthCodeRequired() {
        view.hideProgress();
        showPasswordStep();
    }

    /**
     * The restore page gets the presenter's entered login, not the argument; the argument only
     * feeds analytics, as an emptiness flag next to the entered login's.
     */
    @Override
    public void onRestorePasswordClick(@Nullable String lastFailedLogin) {
        view.openRestorePage(getEnteredLogin());
        MailAppDependencies.analytics(getContext()).loginActionRestorePassword(TextUtils.isEmpty(lastFailedLogin),
                TextUtils.isEmpty(getEnteredLogin()), getCurrentStep().toString());
    }

    @Override
    public void onMisclick() {
        MailAppDependencies.analytics(getContext()).loginActionMissclick(getCurrentStep().toString());
    }

    /**
     * Nothing is saved for a null context or an empty login, so startSessionRestore never receives
     * either.
     */
    @Override
    public void restoreSession(String loginOrDomain) {
        Context context = getContext();
        if (context != null && !TextUtils.isEmpty(loginOrDomain)) {
            startSessionRestore(context, loginOrDomain);
        }
    }

    @Override
    public void onOneTimeCodeClick() {
        view.showCodeAuthScreen(getEnteredLogin());
        MailAppDependencies.analytics(getContext()).oneTimeCodeActionClick();
    }

    /**
     * A failed check falls back to the plain PASSWORD step instead of showing an error.
     */
    @Override
    public void onRequestFailed() {
        view.hideProgress();
        showStep(View.Step.PASSWORD);
    }

    /**
     * With immediate code auth enabled, the code screen opens at once with its own event;
     * otherwise the password step follows.
     */
    @Override
    public void onSmsOrPushRequired() {
        view.hideProgress();
        if (getTwoStepAuthConfig().isImmediateCodeAuthEnabled()) {
            requestImmediateCodeAuth();
        } else {
            showPasswordStep();
        }
    }

    /**
     * The sign-in event is logged with the step as it was before processLogin changes it.
     */
    @Override
    public void signIn(String loginOrDomain) {
        trackSignInAction();
        processLogin(loginOrDomain);
    }
}
