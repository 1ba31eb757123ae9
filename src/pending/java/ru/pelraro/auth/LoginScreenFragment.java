package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import com.my.mail.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The login form of one mail service (the service named by the EMAIL_SERVICE_TYPE argument): a
 * login and a password field, the sign-in button and a way to another service. A sign-in is sent
 * to the activity as an AUTHENTICATE message; the result comes back as messages (see
 * {@link BaseAuthFragment}). Subclasses name the account type of a login, the app whose accounts
 * they add, and whether code sign-in is offered.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "LoginScreenFragment")
public abstract class LoginScreenFragment extends Hilt_LoginScreenFragment {

    private static final Log LOG = Log.getLog(LoginScreenFragment.class);

    @Inject
    Analytics analytics;

    /**
     * The login the screen was opened for (an account to add again, or the one typed on the
     * previous screen); null for an empty form.
     */
    protected String accountLogin;

    private EmailServiceResources.MailServiceResources mailServiceResources;
    private EditText loginView;
    private EditText passwordView;
    private View loginButton;
    private View secondaryActionView;
    private ErrorDelegate errorView;
    private boolean loginFinished;

    protected abstract String getAppPackageName();

    /**
     * Asks whether the login may sign in with a one-time code; a subclass that offers code
     * sign-in shows it when the answer comes ({@link #canShowCodeAuth}, {@link #showCodeAuth}).
     */
    protected abstract void checkCodeAuth();

    protected abstract Authenticator.Type resolveAccountType(String login, boolean isAlreadyExistingAccount);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String serviceType = null;
        if (args != null) {
            accountLogin = args.getString("add_account_login");
            serviceType = args.getString("EMAIL_SERVICE_TYPE");
        }
        mailServiceResources = resolveMailServiceResources(serviceType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_screen, container, false);
        loginView = rootView.findViewById(R.id.login);
        loginView.setOnFocusChangeListener((v, hasFocus) -> onLoginFocusChanged(hasFocus));
        setPasswordView(rootView.findViewById(R.id.password));
        setLoginButton(findLoginButton(rootView));
        secondaryActionView = rootView.findViewById(R.id.login_secondary_action);
        secondaryActionView.setOnClickListener(v -> ServiceChooserFragment.startServiceChooser(getActivity(), getLoginTitle()));
        if (getMailServiceResources().showLogo()) {
            setLogo(rootView, getMailServiceResources().getLogoResourceId());
        }
        fillViewsFromExtras();
        onViewsInitialized();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorView = createErrorDelegate(view);
        if (savedInstanceState == null) {
            requestInitialFocus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loginView = null;
        passwordView = null;
        loginButton = null;
        secondaryActionView = null;
        errorView = null;
    }

    public static void setLogo(View rootView, @DrawableRes int logoResId) {
        ImageView logo = rootView.findViewById(R.id.login_logo);
        if (logo != null) {
            logo.setImageResource(logoResId);
            logo.setVisibility(View.VISIBLE);
        }
    }

    protected ErrorDelegate createErrorDelegate(View rootView) {
        TextView errorText = rootView.findViewById(R.id.login_error);
        return errorText != null ? new DefaultErrorDelegate(errorText) : new ToastErrorDelegate();
    }

    /**
     * Before the view exists (a request started while the form is being built) errors go to a
     * toast.
     */
    protected ErrorDelegate getErrorView() {
        if (errorView == null) {
            if (getView() == null) {
                return new ToastErrorDelegate();
            }
            errorView = createErrorDelegate(getView());
        }
        return errorView;
    }

    protected void setPasswordView(EditText passwordView) {
        this.passwordView = passwordView;
    }

    protected EditText getPasswordView() {
        return passwordView;
    }

    protected View findLoginButton(View rootView) {
        return rootView.findViewById(R.id.login_button);
    }

    protected void setLoginButton(View loginButton) {
        this.loginButton = loginButton;
        if (loginButton != null) {
            loginButton.setOnClickListener(v -> onLoginClick());
        }
    }

    protected View getSecondaryActionView() {
        return secondaryActionView;
    }

    protected EmailServiceResources.MailServiceResources resolveMailServiceResources(String type) {
        return EmailServiceResources.MailServiceResources.fromString(type, getAccountType());
    }

    protected EmailServiceResources.MailServiceResources getMailServiceResources() {
        return mailServiceResources;
    }

    protected String getAccountType() {
        String accountType = getArguments() != null ? getArguments().getString("mailru_accountType") : null;
        return accountType != null ? accountType : getAppPackageName();
    }

    protected String getExtraLogin() {
        return accountLogin;
    }

    /**
     * The typed login; a login typed without a domain gets the screen's domain.
     */
    protected String getLogin() {
        if (loginView == null) {
            return accountLogin;
        }
        String login = loginView.getText().toString().trim();
        if (!TextUtils.isEmpty(login) && !login.contains("@") && !TextUtils.isEmpty(getDomain())) {
            login = login + "@" + getDomain();
        }
        return login;
    }

    protected String getPassword() {
        return passwordView != null ? passwordView.getText().toString() : null;
    }

    protected String getDomain() {
        String defaultDomain = getMailServiceResources().getDefaultDomain();
        return defaultDomain.startsWith("@") ? defaultDomain.substring(1) : defaultDomain;
    }

    /**
     * Fills the form from what it was opened with: the login, and a password carried over from a
     * previous step.
     */
    protected void fillViewsFromExtras() {
        if (loginView != null && !TextUtils.isEmpty(accountLogin)) {
            loginView.setText(accountLogin);
        }
        String password = getArguments() != null ? getArguments().getString("BUNDLE_PARAM_PASSWORD") : null;
        if (passwordView != null && !TextUtils.isEmpty(password)) {
            passwordView.setText(password);
        }
    }

    protected void requestInitialFocus() {
        if (passwordView != null && !TextUtils.isEmpty(accountLogin)) {
            showKeyboard(passwordView);
        } else if (loginView != null) {
            showKeyboard(loginView);
        }
    }

    private void onLoginFocusChanged(boolean hasFocus) {
        analytics.loginFocusLogin(hasFocus);
        if (!hasFocus && isLoginValid()) {
            checkCodeAuth();
        }
    }

    protected void onLoginClick() {
        getErrorView().hideError();
        if (!isLoginValid()) {
            showFieldError(getString(getInvalidLoginMessageId()));
        } else if (TextUtils.isEmpty(getPassword())) {
            showError(getString(R.string.auth_failed_message), false);
        } else {
            performLogin();
        }
    }

    protected boolean isLoginValid() {
        return Authenticator.MailAddressValidator.isValid(getLogin());
    }

    @StringRes
    protected int getInvalidLoginMessageId() {
        return EmailServiceResources.MailServiceResources.fromAccount(getLogin()).getInvalidLoginTextId();
    }

    protected void performLogin() {
        analytics.loginSignIn();
        String login = getLogin();
        LOG.d("performLogin " + login);
        startAuthenticate(login, getPassword(), resolveAccountType(login, isExistingAccount(login)));
    }

    protected boolean isExistingAccount(String login) {
        Context context = getContext();
        return context != null && Authenticator.hasAccount(Authenticator.getAccountManagerWrapper(context),
                new Account(login, getAppPackageName()));
    }

    /**
     * Code sign-in is offered only on a visible form whose login has not finished and whose
     * password is still empty.
     */
    protected boolean canShowCodeAuth() {
        return isResumed() && !isLoginFinished() && TextUtils.isEmpty(getPassword());
    }

    protected void showCodeAuth() {
        Bundle args = new Bundle();
        args.putString("authAccount", getLogin());
        getMessageHandler().onMessageHandle(new Message(Message.Id.START_CODE_AUTH, args));
    }

    @Override
    protected void onAuthSucceeded2(Bundle args) {
        super.onAuthSucceeded2(args);
        onLoginFinished();
    }

    protected void onLoginFinished() {
        loginFinished = true;
        dismissProgress();
    }

    protected boolean isLoginFinished() {
        return loginFinished;
    }

    protected void showFieldError(String message) {
        getErrorView().showError(message);
    }

    protected void showError(String message, boolean invalid) {
        dismissProgress();
        showFieldError(message);
        if (invalid && passwordView != null) {
            passwordView.setText("");
            passwordView.requestFocus();
        }
    }

    @Override
    protected void showErrorMessage(String error) {
        resetErrorDisplay();
        showFieldError(error);
    }

    private class ToastErrorDelegate implements ErrorDelegate {

        @Override
        public void showError(String error) {
            showToast(error, true);
        }

        @Override
        public void hideError() {
            // A toast goes away by itself.
        }
    }
}
