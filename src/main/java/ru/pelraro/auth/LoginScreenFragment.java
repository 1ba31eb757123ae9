package ru.pelraro.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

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
 * The login form of one mail service (the service named by the EMAIL_SERVICE_TYPE argument) with a
 * way to another service. Subclasses name the sign-in type of a login, the app whose accounts they
 * add, and whether code sign-in is offered.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "LoginScreenFragment")
public abstract class LoginScreenFragment extends Hilt_LoginScreenFragment {

    private static final Log LOG = Log.getLog(LoginScreenFragment.class);

    @Inject
    Analytics analytics;

    private View secondaryActionView;

    protected abstract String getAppPackageName();

    /**
     * Asks whether the login may sign in with a one-time code; a subclass that offers code
     * sign-in shows it when the answer comes ({@link #canShowCodeAuth}, {@link #showCodeAuth}).
     */
    protected abstract void checkCodeAuth();

    protected abstract Authenticator.Type resolveAccountType(String login, boolean isAlreadyExistingAccount);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setLoginButton(findLoginButton(rootView));
        secondaryActionView = rootView.findViewById(R.id.login_secondary_action);
        if (secondaryActionView != null) {
            secondaryActionView.setOnClickListener(v -> ServiceChooserFragment.startServiceChooser(getActivity(), getExtraFrom()));
        }
        if (getMailServiceResources().showLogo()) {
            setLogo(rootView, getMailServiceResources().getLogoResourceId());
        }
        fillViewsFromExtras();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            requestInitialFocus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        secondaryActionView = null;
    }

    public static void setLogo(View rootView, @DrawableRes int logoResId) {
        ImageView logo = rootView.findViewById(R.id.login_logo);
        if (logo != null) {
            logo.setImageResource(logoResId);
            logo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.login_screen;
    }

    @Override
    protected String getServiceType() {
        return getAccountType();
    }

    @Override
    protected String getExtraFrom() {
        return "login";
    }

    @Override
    protected Message.Visitor createMessageVisitor() {
        return new BaseMessageVisitor() {
            @Override
            public void onLoginRequired(Message message) {
                // The account exists but its password is needed: the form asks for it again.
                if (message.getBundle() != null && loginInput != null) {
                    loginInput.setText(message.getBundle().getString(android.accounts.AccountManager.KEY_ACCOUNT_NAME));
                    focusPasswordField();
                }
            }
        };
    }

    /**
     * Before the form is built (a screen with a layout of its own, or a request started while it is
     * being built) errors go to a toast.
     */
    protected ErrorDelegate getErrorView() {
        if (errorDelegate == null) {
            if (getView() == null) {
                return new ToastErrorDelegate();
            }
            errorDelegate = createErrorDelegate(getView());
        }
        return errorDelegate;
    }

    protected void setPasswordView(EditText passwordView) {
        passwordInput = passwordView;
    }

    protected EditText getPasswordView() {
        return passwordInput;
    }

    protected View findLoginButton(View rootView) {
        return rootView.findViewById(R.id.login_button);
    }

    protected void setLoginButton(View loginButton) {
        if (loginButton != null) {
            loginButton.setOnClickListener(v -> onLoginClick());
        }
    }

    protected View getSecondaryActionView() {
        return secondaryActionView;
    }

    @Override
    protected EmailServiceResources.MailServiceResources parseServiceResources(String serviceType) {
        return resolveMailServiceResources(serviceType);
    }

    protected EmailServiceResources.MailServiceResources resolveMailServiceResources(String type) {
        return EmailServiceResources.MailServiceResources.fromString(type, getServiceType());
    }

    protected EmailServiceResources.MailServiceResources getMailServiceResources() {
        return getServiceResources();
    }

    protected String getAccountType() {
        String accountType = getArguments() != null ? getArguments().getString("mailru_accountType") : null;
        return accountType != null ? accountType : getAppPackageName();
    }

    protected String getExtraLogin() {
        return accountLogin;
    }

    /**
     * Fills the form from what it was opened with: the login, and a password carried over from a
     * previous step.
     */
    protected void fillViewsFromExtras() {
        prefillLogin();
        String carriedPassword = getArguments() != null ? getArguments().getString("BUNDLE_PARAM_PASSWORD") : null;
        if (passwordInput != null && !TextUtils.isEmpty(carriedPassword)) {
            passwordInput.setText(carriedPassword);
        }
    }

    protected void requestInitialFocus() {
        if (!TextUtils.isEmpty(accountLogin)) {
            focusPasswordField();
        } else if (loginInput != null) {
            showKeyboard(loginInput);
        }
    }

    protected void onLoginClick() {
        analytics.loginSignIn();
        attemptLogin();
    }

    @Override
    protected boolean validateCredentials() {
        return super.validateCredentials() && isLoginValid();
    }

    protected boolean isLoginValid() {
        return isValidEmail(getLogin());
    }

    @Override
    protected int getInvalidLoginErrorTextId() {
        return getInvalidLoginMessageId();
    }

    @StringRes
    protected int getInvalidLoginMessageId() {
        return super.getInvalidLoginErrorTextId();
    }

    @Override
    protected void hideErrorAndSubmit() {
        getErrorView().hideError();
        performLogin();
    }

    protected void performLogin() {
        LOG.d("performLogin");
        submitLogin();
    }

    @Override
    protected Authenticator.Type getAuthType(String login, boolean isExistingAccount) {
        return resolveAccountType(login, isExistingAccount);
    }

    @Override
    protected void onViewsInitialized() {
        super.onViewsInitialized();
        loginInput.setOnFocusChangeListener(new CodeAuthFocusListener(loginInput.getOnFocusChangeListener()));
    }

    /**
     * Code sign-in is offered only on a visible form whose login has not finished and whose
     * password is still empty.
     */
    protected boolean canShowCodeAuth() {
        return isResumed() && !isLoginFinished() && passwordInput != null && TextUtils.isEmpty(passwordInput.getText());
    }

    protected void showCodeAuth() {
        startCodeAuth(getLogin());
    }

    protected void showFieldError(String message) {
        getErrorView().showError(message);
    }

    protected void showError(String message, boolean invalid) {
        dismissProgress();
        showFieldError(message);
        if (invalid && passwordInput != null) {
            passwordInput.setText("");
        }
    }

    /**
     * After the form's own focus handling, a valid login that loses focus is checked for code
     * sign-in.
     */
    private class CodeAuthFocusListener implements View.OnFocusChangeListener {

        private final View.OnFocusChangeListener formListener;

        CodeAuthFocusListener(View.OnFocusChangeListener formListener) {
            this.formListener = formListener;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (formListener != null) {
                formListener.onFocusChange(v, hasFocus);
            }
            if (!hasFocus && !isRemoving() && isLoginValid()) {
                checkCodeAuth();
            }
        }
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
