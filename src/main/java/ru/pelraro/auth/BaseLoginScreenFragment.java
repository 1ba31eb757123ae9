/*
 * Base fragment for an account sign-in form. It inflates the subclass layout and lets the user
 * type a login with drop-down completions. It then checks the credentials and the network, and
 * hands the login, password and auth type to the inherited authenticate call. onCreate must run
 * readArguments first, because view setup in onCreateView reads the service resources that
 * readArguments parses. The login field switches between two adapters: device accounts while no
 * '@' is typed, and domain completions once one is typed. Submitting from the keyboard removes the
 * editor listener, and each failure, error or cancel callback puts it back through
 * updateEditorActionListener.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.my.mail.R;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.RandomStringGenerator;
import ru.pelraro.widget.DomainSuggestionsAdapter;

@AndroidEntryPoint
public abstract class BaseLoginScreenFragment extends Hilt_BaseLoginScreenFragment {

    private static final Log log = Log.getLog(BaseLoginScreenFragment.class);

    /**
     * Domain-completion adapter, rebuilt each time showDomainSuggestions runs and null until the
     * first '@' is typed. onDomainSuggestionSelected compares loginInput's current adapter against
     * it to tell which list is showing.
     */
    private DomainSuggestionsAdapter domainAdapter;

    @Inject
    Analytics analytics;

    protected View rootView;
    /**
     * Parsed in readArguments from the EMAIL_SERVICE_TYPE argument. It decides the default domain,
     * the suggestion lists and whether the restore button shows, so it must be set before
     * onCreateView runs.
     */
    private EmailServiceResources.MailServiceResources serviceResources;

    /**
     * True from onStop until the next onStart. While it is set, the login focus listener skips
     * domain completion and auto-login, so a blur caused by the screen going away leaves the text
     * alone.
     */
    private boolean stopped;

    /**
     * Login passed in as add_account_login. When it is non-empty, it prefills the login field and
     * focus moves to the password.
     */
    protected String accountLogin;
    /**
     * login and password are snapshots taken by validateCredentials or attemptLogin and read later
     * by startAuthentication. submitLogin sets password to null for every auth type other than
     * DEFAULT.
     */
    protected String login;
    protected String password;
    protected AutoCompleteTextView loginInput;
    protected EditText passwordInput;
    private boolean isExistingAccount;
    /**
     * Set by onLoginFinished and cleared by onCancelled. Only isLoginFinished reads it.
     */
    private boolean loginFinished;

    /**
     * Listener objects created once per fragment. The item-click listener is attached again each
     * time the text watcher restores the account adapter.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new LoginScreenCheckedListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new LoginScreenItemClickListener(this);

    private EmailSuggestionsAdapter emailAdapter;
    /**
     * Kept as a field so updateEditorActionListener can attach the same handler again after
     * handleEditorAction removed it.
     */
    protected TextView.OnEditorActionListener editorActionListener = this::handleEditorAction;

    private View footerView;
    protected View restorePasswordButton;
    protected ErrorDelegate errorDelegate;

    /**
     * Login that caused the last failed sign-in, set in showFailedLoginError. The restore-password
     * button uses it to prefill the email query parameter; it stays null until a failure happens.
     */
    private String lastFailedLogin;

    /**
     * Runs after view setup. When accountLogin is empty, focus stays on the login field, where
     * initViews placed it.
     */
    private void prefillLoginAndFocus() {
        if (!TextUtils.isEmpty(accountLogin)) {
            prefillLogin();
            passwordInput.requestFocus();
        }
    }

    /**
     * Replaces only the start drawable. The current top, right and bottom drawables are read back
     * and passed through unchanged, so an existing end icon stays.
     */
    private void setStartDrawable(EditText editText, @DrawableRes int resId) {
        Drawable startDrawable = getContext().getDrawable(resId);
        Drawable[] drawables = editText.getCompoundDrawables();

        editText.setCompoundDrawablesWithIntrinsicBounds(startDrawable, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Replaces any existing filters on the password field with a single length cap read from the
     * password_max_length integer resource.
     */
    private void applyPasswordLengthFilter() {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.password_max_length));
        passwordInput.setFilters(fArray);
    }

    /**
     * Passing false means the button shows only when the service is the MAILRU service.
     */
    private void refreshRestorePasswordButton() {
        setRestorePasswordVisible(false);
    }

    private void bindListeners(View rootView) {
        // The watcher that opens domain completions is added only when the service resources
        // enable the domains panel; otherwise the login field always keeps the account list.
        if (getServiceResources().showDomainsPanel()) {
            loginInput.addTextChangedListener(new LoginTextWatcher());
        }
        loginInput.setOnFocusChangeListener(new LoginFocusListener());
        passwordInput.setOnFocusChangeListener(new LoginScreenFocusListener(this));
        restorePasswordButton.setOnClickListener(new BaseLoginScreenFragment.RestorePasswordButtonClickListener());
        rootView.findViewById(R.id.login_button).setOnClickListener(new BaseLoginScreenFragment.LoginButtonClickListener());
    }

    /**
     * Clears the keyboard-action handler on the password field, then sets it again only while that
     * field is visible. Callers run it after each failure or cancel so that Done works again after
     * handleEditorAction removed the handler.
     */
    private void updateEditorActionListener() {
        if (passwordInput != null) {
            passwordInput.setOnEditorActionListener(null);
        }

        if (passwordInput != null && passwordInput.getVisibility() == View.VISIBLE) {
            passwordInput.setOnEditorActionListener(editorActionListener);
        }
    }

    /**
     * Builds the device-account list for the login drop-down; the TreeSet keeps names sorted and
     * drops duplicates. For OTHER and MAILRU_DEFAULT, every valid email account is offered. For
     * other services, only names ending in the default domain are offered, compared
     * case-insensitively. Names that Authenticator already knows are left out.
     */
    private String[] getSuggestedAccounts() {
        Set<String> emails = new TreeSet<>();

        AccountManager am = AccountManager.get(getActivity().getApplicationContext());

        if (getServiceResources().equals(EmailServiceResources.MailServiceResources.OTHER) ||
                getServiceResources().equals(EmailServiceResources.MailServiceResources.MAILRU_DEFAULT)) {
            for (Account acc : am.getAccounts()) {
                if (isValidEmail(acc.name) && !hasAccount(getActivity(), acc.name)) {
                    emails.add(acc.name);
                }
            }
        } else {
            for (Account acc : am.getAccounts()) {
                if (acc.name.toLowerCase().endsWith(getServiceResources().getDefaultDomain().toLowerCase()) &&
                        isValidEmail(acc.name) && !hasAccount(getActivity(), acc.name)) {
                    emails.add(acc.name);
                }
            }
        }
        return emails.toArray(new String[0]);
    }

    /**
     * Handles Enter (IME_NULL), Done and Next. The handler removes itself from the view before
     * calling attemptLogin, so a repeated key press cannot start a second sign-in until
     * updateEditorActionListener attaches it again. Any other action returns false and falls
     * through to default handling.
     */
    private boolean handleEditorAction(final TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            v.setOnEditorActionListener(null);
            this.attemptLogin();
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive match against the accounts listed by Authenticator's account provider.
     * getSuggestedAccounts uses it to hide accounts that were already added.
     */
    public static boolean hasAccount(Context context, String userLogin) {
        Account[] list = Authenticator.getAccountProvider(context)
                .getAccounts();
        for (Account account : list) {
            if (account.name.toLowerCase().equals(userLogin.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must run after onCreateView has looked up passwordInput, because the icon step decorates
     * that field too. The optional extra_login field is decorated only if the layout contains it.
     */
    private void initViews(View rootView) {
        loginInput = (AutoCompleteTextView) rootView.findViewById(R.id.login);
        loginInput.setDropDownHorizontalOffset(getResources().getDimensionPixelOffset(R.dimen.login_dropdown_horizontal_offset));
        loginInput.setDropDownWidth(getResources().getDimensionPixelOffset(R.dimen.login_dropdown_width));

        if (useDrawableIcons()) {
            setStartDrawable(loginInput, R.drawable.ic_login);
            setStartDrawable(passwordInput, R.drawable.ic_password);

            EditText addInput = (EditText) rootView.findViewById(R.id.extra_login);
            if (addInput != null) {
                setStartDrawable(addInput, R.drawable.ic_login);
            }
        }

        loginInput.requestFocus();
    }

    /**
     * Null or empty strings are rejected before the platform email pattern is applied.
     */
    public static boolean isValidEmail(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Changing the transformation moves the cursor, so the selection start is saved first and
     * restored afterwards. Checked shows plain text; unchecked masks it again.
     */
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        int position = passwordInput.getSelectionStart();
        passwordInput.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
        passwordInput.setSelection(position);
        analytics.loginViewPassword(isChecked);
    }

    /**
     * Static entry points for listener classes that hold the fragment. Each one forwards to a
     * private handler.
     */
    static void onPasswordVisibilityChange(BaseLoginScreenFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.togglePasswordVisibility(buttonView, isChecked);
    }

    static void onPasswordFocusChange(BaseLoginScreenFragment fragment, View v, boolean hasFocus) {
        fragment.reportPasswordFocus(v, hasFocus);
    }

    static void onLoginItemClick(BaseLoginScreenFragment fragment, AdapterView<?> parent, View view, int position, long id) {
        fragment.onLoginItemClicked(parent, view, position, id);
    }

    /**
     * Picking a device account completes the login, so focus moves straight to the password field.
     */
    private void onLoginItemClicked(final AdapterView<?> parent, final View view, final int pos, final long id) {
        requestPasswordFocus();
    }

    private void reportPasswordFocus(final View v, final boolean hasFocus) {
        analytics.loginFocusPassword(hasFocus);
    }

    protected void focusPasswordField() {
        passwordInput.requestFocus();
        showKeyboard(passwordInput);
    }

    /**
     * Runs after a domain is picked. If the credentials validate and the login resolves to OAUTH,
     * sign-in starts at once; otherwise the password field gets focus and the keyboard.
     * validateCredentials also refreshes the login and password snapshots.
     */
    protected void continueLogin() {
        if (validateCredentials() && getAuthType(getLogin(), isExistingAccount) == Authenticator.Type.OAUTH) {
            attemptLogin();
        } else {
            focusPasswordField();
        }
    }

    /**
     * Ignores the click unless the domain adapter is the active one, since otherwise the position
     * would index the account list. An entry ending in the custom-domain suffix only reopens the
     * keyboard so the user can type a domain. Any other entry replaces the login text and
     * continues.
     */
    protected void onDomainSuggestionSelected(int position) {
        if (loginInput.getAdapter() != domainAdapter) {
            return;
        }
        String text = domainAdapter.getItem(position);
        if (text != null && text.endsWith(getString(R.string.custom_domain_suffix))) {
            showKeyboard(loginInput);
        } else {
            loginInput.setText(text);
            continueLogin();
        }
    }

    protected boolean requestPasswordFocus() {
        return passwordInput.requestFocus();
    }

    /**
     * Shows the invalid-login text for the service inferred from the typed login. It reports the
     * domain to analytics, using an empty string when no login is typed, and re-arms the keyboard
     * action.
     */
    protected void showInvalidLoginError() {
        final String errorMessage = getString(getInvalidLoginErrorTextId());
        showToast(errorMessage, true);
        final String domain = TextUtils.isEmpty(getLogin()) ? "" : DomainUtils.getDomain(getLogin());
        analytics.loginError(domain);
        updateEditorActionListener();
    }

    @Override
    public void showFailedLoginError() {
        // Stored before the message is built, so the text includes the failing login and the
        // restore button can reuse it.
        this.lastFailedLogin = getLogin();
        final String message = getResources().getString(getLoginErrorTextId(), lastFailedLogin);
        handleAuthError(message);
    }

    protected void startAuthentication(Authenticator.Type type) {
        authenticate(login, password, type);
    }

    /**
     * Sends the form with the auth type that the login resolves to. SMS with the MY_COM service
     * type is refused with a toast, and the back stack is popped. The three provider OAuth types
     * are lowered to DEFAULT here. Any other non-DEFAULT type, such as SMS on another service, is
     * sent without a password, so both the field and the snapshot are cleared.
     */
    protected void submitLogin() {
        Authenticator.Type expectedType = getAuthType(getLogin(), isExistingAccount);
        if (expectedType == Authenticator.Type.SMS
                && getServiceType().equals(Authenticator.ValidAccountTypes.MY_COM.getValue())) {
            showErrorToast(getString(R.string.sms_auth_not_supported));
            getFragmentManager().popBackStack();
        } else {
            if (isOAuthType(expectedType)) {
                expectedType = Authenticator.Type.DEFAULT;
            }
            if (expectedType != Authenticator.Type.DEFAULT) {
                passwordInput.setText("");
                this.password = null;
            }
            startAuthentication(expectedType);
        }
    }

    @Override
    protected void showAuthError(final String message, final boolean invalid) {
        super.showAuthError(message, invalid);
        errorDelegate.showError(message);
        passwordInput.setText("");
        updateEditorActionListener();
    }

    /**
     * Runs from onCreate and needs a non-null arguments bundle. A missing
     * is_login_existing_account flag counts as false.
     */
    protected void readArguments() {
        accountLogin = getArguments().getString("add_account_login");
        log.d("LoginExtra: " + accountLogin);
        serviceResources = parseServiceResources(getArguments().getString("EMAIL_SERVICE_TYPE"));
        isExistingAccount = getArguments().getBoolean("is_login_existing_account", false);
    }

    protected boolean isOAuthType(@Nullable Authenticator.Type type) {
        return type == Authenticator.Type.OUTLOOK_OAUTH
                || type == Authenticator.Type.YAHOO_OAUTH
                || type == Authenticator.Type.YANDEX_OAUTH;
    }

    /**
     * Opens the restore-password page in a browser, appending the login as the email query
     * parameter when it is not empty. If no activity can handle the intent, the
     * ActivityNotFoundException is logged and a short toast is shown instead.
     */
    public void openRestorePage(final String login) {
        BaseToolbarActivity.hideKeyboard(getActivity());
        Uri loginUri = Uri.parse(getString(R.string.restore_password_url));
        if (!TextUtils.isEmpty(login)) {
            loginUri = loginUri.buildUpon().appendQueryParameter("email", login).build();
        }
        Intent webIntent = new Intent(Intent.ACTION_VIEW, loginUri);
        try {
            startActivity(webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            log.e("error", e);
            showErrorToast(getString(R.string.no_browser_error));
        }
    }

    protected void setRestorePasswordVisible(boolean atEnd) {
        final String service = getServiceResources().getService();
        final boolean isMailRuService = EmailServiceResources.MailServiceResources.MAILRU.getService().equals(service);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        restorePasswordButton.setVisibility(isMailRuService && !atEnd ? View.VISIBLE : View.GONE);
    }

    /**
     * The null check allows layouts without a show_password checkbox. The state list shows the
     * visible icon when checked; the negated attribute matches the unchecked state and shows the
     * hidden icon.
     */
    protected void setupPasswordVisibilityCheckBox(@Nullable CheckBox cb) {
        if (cb != null) {
            cb.setOnCheckedChangeListener(checkedChangeListener);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_checked}, getContext().getDrawable(R.drawable.ic_password_visible));
            drawable.addState(new int[]{-android.R.attr.state_checked}, getContext().getDrawable(R.drawable.ic_password_hidden));
            cb.setButtonDrawable(drawable);
        }
    }

    /**
     * Subclasses can override this to skip the start icons; the base class returns true.
     */
    protected boolean useDrawableIcons() {
        return true;
    }

    protected void showErrorToast(final String message) {
        showToast(message, false);
    }

    /**
     * error selects the long duration and false the short one. prepareToShowMessage always runs
     * before the toast.
     */
    protected void showToast(final String message, final boolean error) {
        prepareToShowMessage();
        Toast.makeText(getActivity(), message, error ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Called on the '@' keystroke. It returns early if domain suggestions are already showing, and
     * does nothing while the fragment is not added. The text before the first '@' becomes the
     * prefix of every entry: "ann@" gives "ann". A bare "@" splits into an empty array, so the
     * prefix becomes "".
     */
    protected void showDomainSuggestions() {
        if (loginInput.getAdapter() == domainAdapter) {
            return;
        }
        if (isAdded()) {
            String[] loginParts = loginInput.getEditableText()
                    .toString()
                    .split("@");

            final String textFromEnteredByUser;
            if (loginParts.length > 0) {
                textFromEnteredByUser = loginParts[0];
            } else {
                textFromEnteredByUser = "";
            }

            final DomainSuggestionsBuilder builder = createDomainSuggestionsBuilder(textFromEnteredByUser, getActivity());
            final Pair<Integer, List<String>> data = builder.build();

            domainAdapter = new DomainSuggestionsAdapter(getActivity(), data.second, data.first);
            loginInput.setAdapter(domainAdapter);
            loginInput.setOnItemClickListener(new DomainSuggestionsClickListener());
        }
    }

    @SuppressWarnings("EmptyMethod")
    protected void onAfterResume() {
        // hook for subclasses
    }

    /**
     * Starts code-based sign-in by posting START_CODE_AUTH to the message handler. The bundle
     * carries the login, a random 15-character string from RandomStringGenerator as the password,
     * the DEFAULT account type and the subclass's extra url and source.
     */
    protected void startCodeAuth(final String login) {
        final Bundle args = new Bundle();
        args.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        args.putString("password", RandomStringGenerator.generate(15));
        args.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString());
        args.putString("extra_url", getExtraUrl());
        args.putString("extra_from", getExtraFrom());

        final Message message = new Message(Message.Id.START_CODE_AUTH, args);
        getMessageHandler().onMessageHandle(message);
    }

    /**
     * Clears the inline error before each submit, so a message from the previous attempt does not
     * stay on screen.
     */
    protected void hideErrorAndSubmit() {
        errorDelegate.hideError();
        submitLogin();
    }

    protected DomainSuggestionsBuilder createDomainSuggestionsBuilder(@NotNull String loginPart, @NonNull Context context) {
        return new DomainSuggestionsBuilderImpl(context, loginPart, getServiceResources());
    }

    protected EmailServiceResources.MailServiceResources parseServiceResources(String serviceType) {
        // The subclass service type is passed to fromString as its second argument.
        return EmailServiceResources.MailServiceResources.fromString(serviceType, getServiceType());
    }

    protected abstract Message.Visitor createMessageVisitor();

    protected void prefillLogin() {
        if (!TextUtils.isEmpty(accountLogin)) {
            loginInput.setText(accountLogin.trim());
        }
    }

    protected void showKeyboard(View target) {
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for the given view; this needs an attached activity.
        mgr.showSoftInput(target, InputMethodManager.SHOW_FORCED);
    }

    protected abstract String getServiceType();

    /**
     * The base version resolves the type from the login alone, with null as the second argument.
     * isExistingAccount is passed so that subclasses can override this and use it.
     */
    protected Authenticator.Type getAuthType(final String login, final boolean isExistingAccount) {
        return Authenticator.getAuthType(login, null);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected String getExtraUrl() {
        return getString(R.string.login_extra_url);
    }

    protected String getDomain() {
        return TextUtils.isEmpty(getLogin()) ? "" : DomainUtils.getDomain(getLogin());
    }

    @Keep
    protected String getLastFailedLogin() {
        return lastFailedLogin;
    }

    /**
     * The login as sent: lower-cased and trimmed before DomainUtils.normalizeLogin runs, so " Ann
     * " becomes "ann" first.
     */
    protected String getLogin() {
        return DomainUtils.normalizeLogin(loginInput.getText().toString().toLowerCase().trim());
    }

    protected DomainSuggestionsAdapter getDomainAdapter() {
        return domainAdapter;
    }

    protected EmailServiceResources.MailServiceResources getServiceResources() {
        return serviceResources;
    }

    protected abstract String getExtraFrom();

    /**
     * Uses the service inferred from the login itself, not serviceResources. DEFAULT auth gets the
     * invalid-login text; every other type gets the server-error text.
     */
    protected int getLoginErrorTextId() {
        final EmailServiceResources.MailServiceResources resouces = EmailServiceResources.MailServiceResources.fromAccount(getLogin());
        if (getAuthType(getLogin(), isExistingAccount) == Authenticator.Type.DEFAULT) {
            return resouces.getInvalidLoginTextId();
        } else {
            return resouces.getServerLoginErrorTextId();
        }
    }

    protected int getInvalidLoginErrorTextId() {
        return EmailServiceResources.MailServiceResources.fromAccount(getLogin()).getInvalidLoginTextId();
    }

    protected ErrorDelegate createErrorDelegate(@NotNull final View rootView) {
        // The default delegate writes into the layout's login_error text view; subclasses can
        // supply their own delegate.
        return new DefaultErrorDelegate((TextView) rootView.findViewById(R.id.login_error));
    }

    protected View getFooterView() {
        return footerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // passwordInput and restorePasswordButton are looked up before initViews and
        // bindListeners, because both of those methods use them.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        passwordInput = (EditText) rootView.findViewById(R.id.password);
        restorePasswordButton = rootView.findViewById(R.id.restore_password);
        footerView = rootView.findViewById(R.id.footer);
        initViews(rootView);
        bindListeners(rootView);
        updateEditorActionListener();
        // The account list starts out as the login adapter. The text watcher swaps it for domain
        // suggestions on '@' and swaps it back once no '@' remains.
        String[] emailList = getSuggestedAccounts();
        emailAdapter = new EmailSuggestionsAdapter(getActivity(), emailList);
        loginInput.setAdapter(emailAdapter);
        loginInput.setOnItemClickListener(itemClickListener);
        errorDelegate = createErrorDelegate(rootView);
        setupPasswordVisibilityCheckBox((CheckBox) rootView.findViewById(R.id.show_password));

        applyPasswordLengthFilter();

        refreshRestorePasswordButton();

        prefillLoginAndFocus();

        // The subclass hook runs last, after every view, adapter and listener is in place.
        onViewsInitialized();
        return rootView;
    }

    @Override
    public void onMessageHandle(Message msg) {
        super.onMessageHandle(msg);
        // After the inherited handling, each message is dispatched to a new visitor created by the
        // subclass.
        msg.accept(createMessageVisitor());
    }

    @Override
    public void onResume() {
        super.onResume();
        onAfterResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    /**
     * The login went through: the form stays as it is while the sign-in activity finishes.
     */
    protected void onLoginFinished() {
        loginFinished = true;
        dismissProgress();
        BaseToolbarActivity.hideKeyboard(getActivity());
    }

    /**
     * The user cancelled the running sign-in; the form can be sent again.
     */
    protected void onCancelled() {
        loginFinished = false;
        dismissProgress();
        updateEditorActionListener();
    }

    protected boolean isLoginFinished() {
        return loginFinished;
    }

    @Override
    protected void onAuthSucceeded(Bundle args) {
        super.onAuthSucceeded(args);
        onLoginFinished();
    }

    @Override
    protected void onProgressCancelled() {
        super.onProgressCancelled();
        onCancelled();
    }

    /**
     * Each failure, error and cancel callback below ends with updateEditorActionListener, so the
     * keyboard action that handleEditorAction removed works again.
     */
    @Override
    protected void onAuthFailed() {
        super.onAuthFailed();
        updateEditorActionListener();
    }

    @Override
    protected void onAuthError(String error, int errorCode) {
        super.onAuthError(error, errorCode);
        updateEditorActionListener();
    }

    @Override
    protected void onAuthFailedPasswordsForApps() {
        super.onAuthFailedPasswordsForApps();
        updateEditorActionListener();
    }

    @Override
    protected void onAuthCancelledByUser() {
        super.onAuthCancelledByUser();
        updateEditorActionListener();
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getActivity());
    }

    /**
     * Stores fresh login and password snapshots, then returns Authenticator's verdict on the pair.
     * The snapshots are updated even when validation fails.
     */
    protected boolean validateCredentials() {
        login = getLogin();
        password = passwordInput.getText()
                .toString();

        return Authenticator.isValidCredentials(login, password);
    }

    /**
     * Keeps the part before the first '@' and appends defaultDomain; if there is no '@', it
     * appends defaultDomain to the whole login. The result is the normalised, lower-cased form, so
     * the field text may change case.
     */
    void setDomain(String defaultDomain) {
        final String loginBeforeEditing = getLogin();
        final int atIndex = loginBeforeEditing.indexOf('@');
        final String login;
        if (atIndex < 0) {
            login = loginBeforeEditing + defaultDomain;
        } else {
            login = loginBeforeEditing.substring(0, atIndex) + defaultDomain;
        }
        loginInput.setText(login);
    }

    /**
     * Shared by the login button, the keyboard action and the OAUTH auto-login paths. Invalid
     * credentials show the invalid-login error. With no network, the toast and the re-arming are
     * posted to the password view's queue. Otherwise the keyboard is hidden and the form is
     * submitted. analytics.loginCheck runs in every case.
     */
    public void attemptLogin() {
        this.login = getLogin();
        this.password = passwordInput.getEditableText()
                .toString();
        if (validateCredentials()) {
            if (isNetworkAvailable()) {
                BaseToolbarActivity.hideKeyboard(getActivity());
                hideErrorAndSubmit();
            } else {
                passwordInput.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.no_network_error), true);
                        updateEditorActionListener();
                    }
                });
            }
        } else {
            showInvalidLoginError();
        }
        analytics.loginCheck();
    }

    /**
     * Accepts OAuth types only and throws IllegalStateException for any other type. The password
     * is not read; only the login snapshot is refreshed before authentication starts.
     */
    public void loginWithOAuth(Authenticator.Type type) {
        if (!type.isOAuth()) {
            throw new IllegalStateException("Wrong auth type");
        }
        this.login = getLogin();
        if (isNetworkAvailable()) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            startAuthentication(type);
        } else {
            showToast(getString(R.string.no_network_error), true);
        }
        analytics.loginCheck();
    }

    public static interface DomainSuggestionsBuilder {
        // first: number of enabled mutable domains plus 5, passed to the adapter; second: the suggestions
        Pair<Integer, List<String>> build();
    }

    /**
     * Builds domain completions in this order: enabled mutable domains, the service's additional
     * stable domains, its default domain, then domain tags from the domains XML. Each entry is
     * prefixed with the login part. The LinkedHashSet drops repeats, so a domain keeps the
     * position where it first appeared.
     */
    private static class DomainSuggestionsBuilderImpl implements DomainSuggestionsBuilder {

        @NonNull
        protected final String loginPart;
        /**
         * Scratch buffer shared by every addDomain call. It is emptied after each entry, so the
         * next one starts again from the login part.
         */
        final StringBuilder builder;
        private final Context context;
        private final EmailServiceResources.MailServiceResources serviceResources;

        DomainSuggestionsBuilderImpl(@NonNull Context context, @NonNull String loginPart, EmailServiceResources.MailServiceResources serviceResources) {
            this.context = context;
            this.serviceResources = serviceResources;
            builder = new StringBuilder();
            this.loginPart = loginPart;
        }

        private void addDomain(final String domain, @NotNull Set<String> data) {
            data.add(builder.append(this.loginPart)
                    .append(domain)
                    .toString());
            builder.setLength(0);
        }

        @Contract
        @NotNull
        private Pair<Integer, Set<String>> buildSuggestions() {
            final String[] additionalTypeStableDomains = context.getResources().getStringArray(serviceResources.getAdditionalStableDomains());
            Set<String> set = new LinkedHashSet<>();
            List<String> mutableDomains = getMutableDomains();
            for (String mutableDomain : mutableDomains) {
                addDomain(mutableDomain, set);
            }
            for (String domain : additionalTypeStableDomains) {
                addDomain(domain, set);
            }
            // With 2 enabled mutable domains, first is 2 + 5 = 7; the number of stable domains
            // does not change it.
            return new Pair<>(mutableDomains.size() + 5, set);
        }

        @NotNull
        private Pair<Integer, Set<String>> buildWithDefaultDomain() {
            final Pair<Integer, Set<String>> data = buildSuggestions();
            addDomain(serviceResources.getDefaultDomain(), data.second);
            return data;
        }

        @NotNull
        private List<String> getMutableDomains() {
            // A mutable domain is kept only if the default shared preferences hold true under the
            // domain string as key. Missing keys read as false, so empty preferences give an empty
            // list.
            final String[] addTypeMutableDomains = context.getResources().getStringArray(serviceResources.getAdditionalMutableDomains());
            List<String> mutableDomains = new ArrayList<>(addTypeMutableDomains.length);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            for (String mutableDomain : addTypeMutableDomains) {
                boolean isPresent = sp.getBoolean(mutableDomain, false);
                if (isPresent) {
                    mutableDomains.add(mutableDomain);
                }
            }
            return mutableDomains;
        }

        @Override
        public Pair<Integer, List<String>> build() {
            final Pair<Integer, Set<String>> buildData = buildWithDefaultDomain();

            Set<String> sortedSet = buildData.second;

            int defaultDomainsBegin = buildData.first;
            XmlResourceParser parser = null;
            try {
                parser = context.getResources().getXml(R.xml.domains);
                // Walks the XML events until the document ends or the set holds 100 entries. Only
                // start tags named domain contribute, through their name attribute. A parse or
                // read error keeps whatever was already collected, and the parser is closed in
                // every case.
                while (parser.getEventType() != XmlPullParser.END_DOCUMENT && sortedSet.size() < 100) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        String tagName = parser.getName();
                        log.d("tag value = " + tagName);
                        String name = parser.getAttributeValue(null, "name");
                        if (tagName.equals("domain")) {
                            addDomain(name, sortedSet);
                        }
                    }
                    parser.next();
                }

            } catch (XmlPullParserException | IOException e) {
                log.d("error", e);
            } finally {
                if (parser != null) {
                    parser.close();
                }
            }
            // Copies the set into a list, keeping insertion order, because the adapter and the
            // interface take a List.
            ArrayList<String> domains = new ArrayList<>(sortedSet);

            return new Pair<>(defaultDomainsBegin, domains);
        }
    }

    private class LoginFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(final View v, final boolean hasFocus) {
            // On blur, and only while the fragment is neither being removed nor stopped: a
            // non-empty login without '@' gets the service default domain. A login with '@' and
            // valid credentials starts sign-in at once if it resolves to OAUTH. Focus analytics
            // are reported either way.
            if (!hasFocus && !isRemoving() && !stopped) {
                final String loginBeforeEditing = getLogin();
                if (loginBeforeEditing.indexOf('@') == -1 && loginBeforeEditing.length() > 0) {
                    setDomain(BaseLoginScreenFragment.this.getServiceResources().getDefaultDomain());
                } else if (!TextUtils.isEmpty(loginBeforeEditing) && loginBeforeEditing.contains("@") && validateCredentials()) {
                    if (getAuthType(loginBeforeEditing, isExistingAccount) == Authenticator.Type.OAUTH) {
                        attemptLogin();
                    }
                }
            }
            analytics.loginFocusLogin(hasFocus);
        }
    }

    private class LoginButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            BaseLoginScreenFragment.this.attemptLogin();
            analytics.loginSignIn();
        }
    }

    private class LoginTextWatcher implements TextWatcher {

        /**
         * Text before the latest edit, captured in beforeTextChanged so onTextChanged can tell
         * whether the text grew.
         */
        private String lastText = "";

        private String getLastText() {
            return lastText;
        }

        private void setLastText(String lastText) {
            this.lastText = lastText;
        }

        @Override
        public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            setLastText(s.toString());
        }

        @Override
        public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            final String newText = s.toString();
            // The domain list opens only when the text now ends with '@' and has grown. "ann" to
            // "ann@" opens it, but deleting "ann@x" back to "ann@" does not. Once no '@' remains,
            // the account list and its click listener return.
            if (newText.endsWith("@") && getLastText().length() < newText.length()) {
                showDomainSuggestions();
            } else {
                if (!newText.contains("@")) {
                    loginInput.setAdapter(emailAdapter);
                    loginInput.setOnItemClickListener(itemClickListener);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private static class EmailSuggestionsAdapter extends ArrayAdapter<String> {

        public EmailSuggestionsAdapter(Context context, String[] objects) {
            super(context, android.R.layout.simple_spinner_dropdown_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) super.getView(position, convertView, parent);
            // Long rows are shortened in the middle, so both the start of the name and its domain
            // stay visible.
            tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);

            return tv;
        }
    }

    private class DomainSuggestionsClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BaseLoginScreenFragment.this.onDomainSuggestionSelected(position);
        }
    }

    /**
     * Opens the restore page with the last failed login, which may be null, and tells analytics
     * whether such a login was present.
     */
    public class RestorePasswordButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String login = getLastFailedLogin();
            BaseLoginScreenFragment.this.openRestorePage(login);
            boolean isSerialized = !TextUtils.isEmpty(login);
            boolean isAuthFailed = !TextUtils.isEmpty(getLastFailedLogin());
            analytics.loginRestorePassword(isSerialized, isAuthFailed);
        }
    }
}
