/*
 * Runs a two-step mail login screen: the user enters a login first, then a password step that can
 * also offer SMS or one-time-code sign-in. Clicks, lifecycle events, back presses and saved state
 * are forwarded to a presenter created in onCreate. The presenter-facing View methods, such as
 * showStepWithLogin and the show-error methods, look up a ScreenState for the requested Step in
 * the screens map. That state then toggles layouts, focus, error areas and the keyboard listener.
 * The host activity must implement MyComInitiator, and delayed focus requests go through a
 * main-thread Handler whose pending posts are dropped on detach.
 */
package ru.pelraro.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.RequestOptions;
import com.my.mail.R;

import java.util.EnumMap;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.auth.BaseMessageVisitor;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.DefaultErrorDelegate;
import ru.pelraro.auth.ErrorDelegate;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.imageloader.AvatarSize;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.VkAuthButtonView;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.uikit.view.FontButton;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.KeyboardVisibilityHelper;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logTag = "MailTwoStepLoginScreenFragment", logLevel = Level.D)
public class MailTwoStepLoginScreenFragment extends BaseLoginScreenFragment
        implements TwoStepAuthPresenter.View, BaseToolbarActivity.OnBackPressedCallback, TwoStepAuthPresenter.LoginFlowInitiator {

    private static final Log LOG = Log.getLog(MailTwoStepLoginScreenFragment.class);

    protected TwoStepAuthPresenter presenter;
    /**
     * Holds one ScreenState per Step and is filled by initScreens during construction; every
     * showStep and show-error method indexes it by step, so a step with no entry would make
     * screens.get return null and the following call throw.
     */
    protected EnumMap<TwoStepAuthPresenter.View.Step, ScreenState> screens = new EnumMap<>(TwoStepAuthPresenter.View.Step.class);
    protected FontButton proceedButton;
    protected View twoStepLoginLayout;
    /**
     * Error area for the login step only (error_login_first_step); the password steps report
     * through the inherited errorDelegate instead, so each screen state picks the delegate that
     * matches its visible layout.
     */
    protected ErrorDelegate loginStepErrorDelegate;

    private View passwordLayout;
    protected View signInSmsButton;
    protected VkAuthButtonView vkAuthButton;
    private ImageView userAvatar;
    private TextView userEmailView;
    protected View addAccountContainer;
    private AnalyticsDelegate analyticsDelegate;

    private MyComInitiator comInitiator;

    protected KeyboardVisibilityHelper keyboardVisibilityHelper;
    /**
     * Installed only while LoginScreen is applied and cleared by PasswordScreen, so the
     * add-account container reacts to the keyboard only on the login step.
     */
    protected KeyboardVisibilityHelper.KeyboardVisibilityListener keyboardListener = new HideCreateAccountListener();
    /**
     * Carries the delayed focus posts from focusViewDelayed; onDetach clears it so no queued focus
     * runs against views of a detached fragment.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final View.OnClickListener userClickListener = this::misclickAction;
    private ViewGroup loginButtonsContainer;

    /**
     * Bound to the add-account container; routes to oneTimeCodeAction, which reports a
     * create-account click to the presenter.
     */
    protected final View.OnClickListener addAccountClickListener = this::oneTimeCodeAction;
    /**
     * Bound to restorePasswordButton; routes to restorePasswordAction, which passes the last
     * failed login to the presenter.
     */
    protected final View.OnClickListener switchAccountClickListener = this::restorePasswordAction;

    private final View.OnClickListener proceedClickListener = this::submitLoginAction;
    private final View.OnClickListener signInClickListener = this::signInAction;

    /**
     * Fills the screens map at construction time; a subclass overriding initScreens runs before
     * its own field initializers, because Java dispatches the call from this constructor.
     */
    public MailTwoStepLoginScreenFragment() {
        initScreens();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time so that showAccountNotSupported can later call openMyComAuth
        // on the host without a check.
        if (!(context instanceof MyComInitiator)) {
            throw new IllegalStateException("Host must implements MyComInitiator interface");
        }
        comInitiator = (MyComInitiator) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, which attaches it and reads it; it is also
        // stored as the analytics delegate, so the presenter type must implement
        // AnalyticsDelegate.
        this.presenter = createPresenter();
        analyticsDelegate = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        keyboardVisibilityHelper = KeyboardVisibilityHelper.from(getActivity());
        presenter.attachView(this);

        twoStepLoginLayout = view.findViewById(R.id.two_step_login_layout);
        passwordLayout = view.findViewById(R.id.two_step_password_layout);
        // Removes whatever focus-change listener the login field already has, so focus on the
        // two-step login field triggers no extra behaviour.
        loginInput.setOnFocusChangeListener(null);

        userAvatar = view.findViewById(R.id.user_avatar);

        addAccountContainer = view.findViewById(R.id.add_account_container);
        signInSmsButton = view.findViewById(R.id.sign_in_sms);
        vkAuthButton = view.findViewById(R.id.vkAuthButtonViewLogin);
        signInSmsButton.setOnClickListener(this::signInSmsAction);
        loginButtonsContainer = view.findViewById(R.id.login_buttons_container);

        loginStepErrorDelegate = createLoginStepErrorDelegate(view);
        userEmailView = view.findViewById(R.id.user_email);
        proceedButton = view.findViewById(R.id.proceed_to_pass);

        addAccountContainer.setOnClickListener(addAccountClickListener);
        restorePasswordButton.setOnClickListener(switchAccountClickListener);
        proceedButton.setOnClickListener(proceedClickListener);

        view.findViewById(R.id.user_container).setOnClickListener(userClickListener);
        view.findViewById(R.id.login_title_image_layout).setOnClickListener(userClickListener);
        view.findViewById(R.id.sign_in).setOnClickListener(signInClickListener);
        // Restoration runs only after every widget field and click listener is bound; saved
        // instance state is applied first, then the fragment arguments together with accountLogin.
        presenter.restoreState(savedInstanceState);
        presenter.restoreFromArguments(accountLogin, getArguments());
        return view;
    }

    /**
     * Maps each Step to its screen behaviour; the two SMS variants differ only in the order of the
     * sign-in buttons, and PASSWORD_WITHOUT_RESTORE hides the restore button.
     */
    protected void initScreens() {
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD, new PasswordScreen());
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE, new PasswordWithoutRestore());
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS, new PasswordWithSmsScreen());
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS_REVERSED, new PasswordWithSmsScreenReversed());
        screens.put(TwoStepAuthPresenter.View.Step.LOGIN, new LoginScreen());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the keyboard helper created in onCreateView and detaches the presenter, which a
        // new onCreateView attaches again.
        keyboardVisibilityHelper.release();
        presenter.onDetach();
    }

    @Override
    public void onDetach() {
        // Drops pending focus runnables, including the 300 ms password focus, before the fragment
        // leaves its host.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isStopped()) {
            presenter.restoreSession(getLogin());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.requestFocus();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveState(outState);
    }

    @Override
    public void focusField(TwoStepAuthPresenter.FocusedField focusedField) {
        // Finds the field by id under rootView; any other FocusedField value leaves focus
        // unchanged.
        switch (focusedField) {
            case LOGIN:
                focusView(rootView.findViewById(R.id.login));
                break;
            case PASSWORD:
                focusView(rootView.findViewById(R.id.password));
                break;
        }
    }

    @Override
    protected void focusView(View view) {
        // Routes every focus request through the main Handler with zero delay, so focus happens on
        // a later main-loop pass instead of inside the current call.
        focusViewDelayed(view, 0);
    }

    @Override
    public void showProgress() {
        showProgressDialog(null);
    }

    @Override
    protected void hideErrorAndSubmit() {
        // Starts the login performance trace before the inherited submit, so the trace covers the
        // whole attempt.
        PerformanceMonitor.getInstance(getContext()).getLoginAccountTrace().start();
        super.hideErrorAndSubmit();
    }

    protected void submitLogin2() {
        loginStepErrorDelegate.hideError();
        String logText = loginInput.getText().toString().toLowerCase().trim();
        presenter.signIn(logText);
    }

    @Override
    protected void focusPasswordField() {
        // Overrides the inherited behaviour: instead of moving focus, the current login from
        // getLogin is sent to the presenter's signIn.
        presenter.signIn(getLogin());
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public boolean handleToolbarBack() {
        // Returning true marks the back press as consumed; the presenter alone decides what
        // happens next.
        presenter.onToolbarBack();
        return true;
    }

    @Override
    public boolean handleHardwareBack() {
        presenter.onSystemBack();
        return true;
    }

    @Override
    protected void showAuthError(String text, int code) {
        super.showAuthError(text, code);
        // Reports the error code as an analytics step after the base class has shown the message.
        analyticsDelegate.reportStep(code);
    }

    @Override
    public void startOAuthFlow() {
        attemptLogin();
    }

    protected boolean isLoginScreenForBind() {
        // False when there are no arguments or the flag is absent.
        return getArguments() != null && getArguments().getBoolean("login_screen_for_bind", false);
    }

    protected String getSocialBindType() {
        // Falls back to "vk_bind" both when there are no arguments and when the key is missing.
        return getArguments() != null ? getArguments().getString("social_bind_type_key", "vk_bind") : "vk_bind";
    }

    @Override
    public void showAccountNotSupported() {
        comInitiator.openMyComAuth();
    }

    @Override
    public void showCreateAccountScreen() {
        // Checks run in a fixed order: without network an error is shown; a build with
        // registration blocked goes to MyComInitiator; bind mode binds a social account; otherwise
        // configuration picks VK Connect registration or the service chooser. getActivity must be
        // non-null here.
        if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            super.handleAuthError(getString(R.string.registration_unavailable), true);
        } else if (BuildVariantHelper.isRegistrationBlocked()){
            showAccountNotSupported();
        } else if (isLoginScreenForBind()) {
            presenter.bindSocialAccount(getSocialBindType());
        } else {
            Configuration conf = ConfigurationRepository.getRepository(getContext()).getConfiguration();
            if (conf.isRegistrationAllowed()) {
                // Phone auth is always requested here, while the skip button follows the
                // configuration's registration-skippable flag.
                startVkConnectAuth(true, conf.isRegistrationSkippable());
            } else {
                getMessageHandler().onMessageHandle(new Message(Message.Id.ON_REGISTRATION_STARTED));
                ServiceChooserFragment.startServiceChooser(getActivity(), "LoginView");
            }
        }
    }

    protected ErrorDelegate createLoginStepErrorDelegate(View view) {
        return new DefaultErrorDelegate((TextView) view.findViewById(R.id.error_login_first_step));
    }

    public void startVkConnectAuth(boolean hasPhoneAuth, boolean hasSkipButton) {
        Bundle args = new Bundle();
        args.putBoolean("extra_fullscreen_vkc_registration", hasPhoneAuth);
        args.putBoolean("extra_skippable_vkc_registration", hasSkipButton);
        // The handler receives the two flags as boolean extras inside the START_VK_CONNECT_AUTH
        // message; the OAuth analytics event is logged right after.
        getMessageHandler().onMessageHandle(new Message(Message.Id.START_VK_CONNECT_AUTH, args));
        MailAppDependencies.analytics(getContext()).loginActionOAuthLogin(Authenticator.Type.VK_CONNECT.toString());
    }

    @Override
    public void navigateAfterSocialRegistration(Bundle servicesBundle) {
        ServiceChooserFragment.startServiceChooserWithExtras(getActivity(), "LoginView", servicesBundle);
    }

    @Override
    protected String getServiceType() {
        return "com.my.mail";
    }

    @Override
    protected boolean isOAuthType(Authenticator.Type type) {
        // Reports false for every type, so nothing is treated as OAuth by the base class.
        return false;
    }

    @Override
    protected Message.Visitor createMessageVisitor() {
        return new TwoStepLoginMessageVisitor();
    }

    @Override
    public void dismiss() {
        FragmentManager fm = getFragmentManager();
        // getFragmentManager is null once the fragment is not attached; in that case neither the
        // keyboard is hidden nor the back stack popped.
        if (fm != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            fm.popBackStack();
        }
    }

    @Override
    public void showLoginWithDomain(String login) {
        loginInput.setText(login);
    }

    @Override
    public void showBindForbidden(Step stepType) {
        if (getActivity() != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            String error;
            // The bind type held by SocialLoginInfoHolder selects the text: ESIA gets its own
            // message, and every other type gets the VK one.
            if (SocialLoginInfoHolder.getBindType() == CredentialsExchanger.SocialBindType.ESIA) {
                error = getResources().getString(R.string.error_code_601_esia);
            } else {
                error = getResources().getString(R.string.error_code_601_vk);
            }
            // Sends the error to the step's own delegate: the login step writes to the login-step
            // error view, the password steps to errorDelegate.
            screens.get(stepType).showError(error);
        }
    }

    @Override
    public void showStepRetry(Step stepType) {
        // As in the other show-error methods, a detached fragment shows nothing, since getActivity
        // is null.
        if (getActivity() != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            screens.get(stepType).showError(getResources().getString(R.string.error_cant_bind_account));
        }
    }

    @Override
    public void showStepLoginError(Step stepType) {
        if (getActivity() != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            screens.get(stepType).showError(getResources().getString(R.string.error_access_to_company_network));
        }
    }

    @Override
    public void showInvalidCredentials(Step stepType) {
        if (getActivity() != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            screens.get(stepType).showError(getResources().getString(R.string.error_sms_email_invalid));
        }
    }

    @Override
    protected Authenticator.Type getAuthType(String email, boolean isRestoring) {
        // Restoring an account matches the email against the existing-account pattern; a new login
        // uses the new-account pattern.
        return Authenticator.getAuthType(email, isRestoring ? ConfigurationRepository.getRepository(getContext())
                .getConfiguration().getExistingAccountPattern() : ConfigurationRepository.getRepository(getContext()).getConfiguration()
                .getNewAccountPattern());
    }

    @Override
    protected int getLayoutResId() {
        // The layout depends on the presenter's theme, so this must not be called before onCreate
        // has created the presenter.
        return presenter.getTheme().getLayoutId();
    }

    @Override
    public void showCodeAuthScreen(String login) {
        startCodeAuth(login);
    }

    @Override
    public void showStepWithLogin(String login, Step stepType) {
        // Stores the login before apply because the screen states read it for the email label, the
        // login field text and the avatar URL.
        this.login = login;
        screens.get(stepType).apply();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        presenter.reportCancel();
    }

    @Override
    protected void onLoginFinished() {
        super.onLoginFinished();
        // Resumes the RequestArbiter via the application context once login has finished.
        Locator.locate(getActivity().getApplicationContext(), RequestArbiter.class).resume();
    }

    @Override
    protected String getExtraFrom() {
        return "second_step";
    }

    @Override
    protected String getExtraUrl() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().getUrls().getExtraUrl();
    }

    @Override
    public void startLoginFlowForType(Authenticator.Type type) {
        loginWithOAuth(type);
        MailAppDependencies.analytics(getContext()).loginActionOAuthLogin(type.toString());
    }

    /**
     * Handles messages that arrive while this screen is shown; each handler checks isAdded and the
     * fragment manager first, so messages for a detached fragment are ignored.
     */
    public class TwoStepLoginMessageVisitor extends BaseMessageVisitor {

        @Override
        public void onAccountBound(Message message) {
            if (isAdded() && getFragmentManager() != null) {
                // Pops this screen, then replaces the current fragment with
                // MailLoginScreenFragment carrying the credentials; the host must be a
                // LoginActivity, otherwise the cast in openMailLoginScreen throws.
                getFragmentManager().popBackStack();
                openMailLoginScreen(message);
            }
        }

        @Override
        public void onLoginRequired(Message message) {
            if (isAdded() && getFragmentManager() != null) {
                // Switches to the plain password step for the account named under "authAccount" in
                // the message bundle.
                showStepWithLogin(message.getBundle().getString("authAccount"), Step.PASSWORD);
            }
        }

        protected void openMailLoginScreen(Message message) {
            LoginActivity loginActivity = (LoginActivity) getActivity();
            Fragment fragment = new MailLoginScreenFragment();
            fragment.setArguments(buildAccountBundle(message));
            loginActivity.replaceFragment(fragment, false);
        }

        protected Bundle buildAccountBundle(Message message) {
            Bundle accountBundle = new Bundle();
            accountBundle.putString("EMAIL_SERVICE_TYPE", getServiceResources().toString());
            accountBundle.putString("mailru_accountType", getServiceType());
            // login and password are the fields inherited from the base fragment; the message
            // bundle is nested whole under need_send_server_params.
            accountBundle.putString("add_account_login", login);
            accountBundle.putString("BUNDLE_PARAM_PASSWORD", password);
            accountBundle.putBoolean("is_login_existing_account", false);
            accountBundle.putBundle("need_send_server_params", message.getBundle());
            return accountBundle;
        }
    }

    /**
     * Hides the add-account container while the keyboard is up and shows it again when the
     * keyboard goes away.
     */
    public class HideCreateAccountListener implements KeyboardVisibilityHelper.KeyboardVisibilityListener {

        @Override
        public void onKeyboardHidden() {
            addAccountContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onKeyboardShown() {
            addAccountContainer.setVisibility(View.GONE);
        }
    }

    private void focusViewDelayed(@NotNull View view, int delay) {
        // Posts a TwoStepLoginViewRunnable for the view on the main thread after delay
        // milliseconds.
        mainHandler.postDelayed(new TwoStepLoginViewRunnable(view), delay);
    }

    static void dispatchShowKeyboard(View view) {
        showKeyboard2(view);
    }

    private static void showKeyboard2(View view) {
        // The view is focused first so that showSoftInput has a focused target; SHOW_IMPLICIT
        // leaves the final decision to the input method.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * After the normal SMS-step setup, moves the SMS button above the sign-in button and shifts
     * the top margin onto the sign-in button.
     */
    private class PasswordWithSmsScreenReversed extends PasswordWithSmsScreen {
        private void swapButtons(View signInButton, View byPassword) {
            // Rebuilds the container: all children are removed, the second argument is added first
            // and the first argument second, so with sign_in and sign_in_sms the order becomes
            // sms, then sign-in.
            loginButtonsContainer.removeAllViews();
            ((ViewGroup.MarginLayoutParams) signInButton.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen
                    .two_step_login_button_margin);
            ((ViewGroup.MarginLayoutParams) byPassword.getLayoutParams()).topMargin = 0;
            loginButtonsContainer.addView(byPassword);
            loginButtonsContainer.addView(signInButton);
        }

        @Override
        public void apply() {
            super.apply();
            View firstView = loginButtonsContainer.getChildAt(0);
            View secondView = loginButtonsContainer.getChildAt(1);
            // Swaps only while the order is still sign_in then sign_in_sms, so applying this state
            // again does not swap the buttons back; the container must have at least two children,
            // or getChildAt returns null and getId throws.
            if (firstView.getId() == R.id.sign_in && secondView.getId() == R.id.sign_in_sms) {
                swapButtons(firstView, secondView);
            }
        }
    }

    public class PasswordWithSmsScreen extends PasswordScreen {

        @Override
        public void apply() {
            super.apply();
            // The SMS button is shown only when the build variant enables SMS login;
            // PasswordScreen.apply has just hidden it.
            signInSmsButton.setVisibility(BuildVariantHelper.isSmsLoginEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    public class PasswordWithoutRestore extends PasswordScreen {

        @Override
        public void apply() {
            super.apply();
            restorePasswordButton.setVisibility(View.GONE);
        }
    }

    public class PasswordScreen implements ScreenState {

        private void loadAvatar() {
            // Requests a 180x180 avatar for the current login, circle-cropped with a placeholder,
            // and delivers it into userAvatar through the image loader.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .circleCrop();
            Context context = getContext();
            String avatarUrl = Locator.from(context).locate(AvatarUrlCreator.class)
                    .createAvatarUrl(login, null, AvatarSize.IMAGE_SIZE_180x180.getSize());

            Locator.locate(getContext(), ImageLoaderRepository.class).getImageLoader()
                    .loadBitmap(avatarUrl,
                            new BaseBitmapDownloadedCallback(userAvatar),
                            options,
                            getContext(),
                            null
                    );
        }

        @Override
        public void apply() {
            // Removes the keyboard listener so the add-account container, hidden below, does not
            // reappear when the keyboard closes.
            keyboardVisibilityHelper.setListener(null);
            loginInput.setEnabled(false);
            loginInput.setVisibility(View.GONE);
            errorDelegate.hideError();
            twoStepLoginLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            signInSmsButton.setVisibility(View.GONE);
            // Clears any earlier password each time the step is shown.
            passwordInput.setText("");
            addAccountContainer.setVisibility(View.GONE);
            userEmailView.setText(login);
            restorePasswordButton.setVisibility(View.VISIBLE);
            // Focus is delayed by 300 ms; the pending post is dropped if the fragment detaches
            // first.
            focusPasswordDelayed();
            loadAvatar();
        }

        @Override
        public void showError(String text) {
            errorDelegate.showError(text);
        }

        private void focusPasswordDelayed() {
            focusViewDelayed(passwordInput, 300);
        }
    }

    public class LoginScreen implements ScreenState {

        @Override
        public void apply() {
            // Focus is posted through the Handler, so it runs after the rest of apply has made the
            // login field enabled and visible.
            focusLogin();
            loginInput.setEnabled(true);
            loginInput.setVisibility(View.VISIBLE);
            twoStepLoginLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            loginInput.setText(login);
            // Puts the cursor after the last character of the prefilled login.
            loginInput.setSelection(loginInput.getText().length());
            addAccountContainer.setVisibility(View.VISIBLE);
            loginStepErrorDelegate.hideError();
            restorePasswordButton.setVisibility(View.VISIBLE);
            // Installs the keyboard listener that PasswordScreen removed, so the add-account
            // container follows the keyboard again.
            keyboardVisibilityHelper.setListener(keyboardListener);
        }

        protected void focusLogin() {
            focusView(loginInput);
        }

        @Override
        public void showError(String text) {
            loginStepErrorDelegate.showError(text);
        }
    }

    private void signInSmsAction(View v) {
        presenter.onOneTimeCodeClick();
    }

    protected TwoStepAuthPresenter createPresenter() {
        // Uses the application context and the DEFAULT theme; getLayoutResId later reads that
        // theme.
        return new TwoStepAuthPresenterImpl(getContext().getApplicationContext(), this, TwoStepAuthPresenter.View.Theme.DEFAULT);
    }

    private void misclickAction(View v) {
        presenter.onMisclick();
    }

    private void oneTimeCodeAction(View v) {
        presenter.onCreateAccountClick();
    }

    private void restorePasswordAction(View v) {
        // Passes the login of the last failed attempt, not the current field text.
        presenter.onRestorePasswordClick(getLastFailedLogin());
    }

    private void submitLoginAction(View v) {
        submitLogin2();
    }

    private void signInAction(View v) {
        // Logs the sign-in action through the presenter before starting the inherited login
        // attempt.
        presenter.logSignInAction();
        attemptLogin();
    }

    /**
     * Implemented by the host activity and checked in onAttach; used when the account is not
     * supported or registration is blocked.
     */
    public interface MyComInitiator {
        void openMyComAuth();
    }
}
