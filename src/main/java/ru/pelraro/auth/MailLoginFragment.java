package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The sign-in worker of a sign-in activity: a fragment without a view, kept under
 * {@link BaseAuthActivity#LOGIN_FRAGMENT_TAG}. The activity hands it the credentials of a login
 * ({@link #authenticate}); it runs the sign-in and answers the activity with AUTH_STARTED (the
 * running task as progress), AUTH_SUCCEEDED (the account's result bundle), AUTH_FAILED (invalid
 * credentials) or AUTH_ERROR.
 * <p>
 * A password of a mailbox of the service is checked with the service ({@link AuthorizeTask}),
 * which gives the mailbox's session. Otherwise the base flow takes the credentials as they are (a
 * password, an SMS code, or the token of a social or OAuth sign-in in the extra bundle) and hands
 * them on as the result; subclasses check them first with a task ({@link #executeAuthTask}).
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "MailLoginFragment")
public class MailLoginFragment extends Hilt_MailLoginFragment {

    public static final String ARG_ACCOUNT_TYPE = "mailru_accountType";
    public static final String ARG_EXTRA_OPTIONS = "extra_options";
    public static final String KEY_ERROR_MESSAGE = "errorMessage";
    public static final String KEY_ERROR_REASON_CODE = "error_reason_code";
    public static final String KEY_INVALID_CREDENTIALS = "invalid_credentials";
    public static final String KEY_TRANSPORT = "extra_transport";
    public static final String KEY_EXTRA_BUNDLE = "extra_bundle_data";
    /**
     * The reason code of a login the service does not sign in: the mailbox is reached over IMAP.
     */
    static final int IMAP_REASON_CODE = 723;

    private static final Log LOG = Log.getLog(MailLoginFragment.class);

    @Inject
    Analytics analytics;

    private String login;
    private String password;
    private ProgressAsyncTask<String, ProgressStep> authTask;

    public static MailLoginFragment newInstance(String accountType, Bundle options) {
        MailLoginFragment fragment = new MailLoginFragment();
        fragment.initArguments(accountType, options);
        return fragment;
    }

    protected void initArguments(String accountType, Bundle options) {
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT_TYPE, accountType);
        args.putBundle(ARG_EXTRA_OPTIONS, options);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment outlives configuration changes, so a running sign-in is not restarted.
        setRetainInstance(true);
        if (savedInstanceState == null && getArguments() != null) {
            handleExtras(getArguments().getBundle(ARG_EXTRA_OPTIONS));
        }
    }

    @Override
    public void onDestroy() {
        if (authTask != null) {
            authTask.cancel(true);
            authTask = null;
        }
        super.onDestroy();
    }

    /**
     * The options the activity opened with may already carry the credentials of an account (a
     * confirm-credentials call): the sign-in then starts at once.
     */
    protected void handleExtras(Bundle extras) {
        if (extras != null && extras.containsKey(AccountManager.KEY_ACCOUNT_NAME) && extras.containsKey(AccountManager.KEY_PASSWORD)) {
            startLogin(extras.getString(AccountManager.KEY_ACCOUNT_NAME), extras.getString(AccountManager.KEY_PASSWORD),
                    Authenticator.Type.getDefaultType(), null);
        }
    }

    public String getAccountType() {
        return getArguments() != null ? getArguments().getString(ARG_ACCOUNT_TYPE) : null;
    }

    /**
     * Called by the activity for each sign-in a login screen asks for.
     */
    public void authenticate(String login, String password, Authenticator.Type type, Bundle params) {
        startLogin(login, password, type, params);
    }

    public void startLogin(String login, String password, Authenticator.Type type, Bundle extra) {
        this.login = login;
        this.password = password;
        LOG.d("startLogin type=" + type);
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        result.putString(AccountManager.KEY_PASSWORD, password);
        result.putString("type", type.toString());
        result.putBundle(KEY_EXTRA_BUNDLE, extra);
        boolean hasToken = extra != null && !extra.isEmpty();
        if ((type == Authenticator.Type.DEFAULT || type == Authenticator.Type.SMS) && isMailRuLogin(login) && !hasToken
                && Authenticator.isValidCredentials(login, password)) {
            // A mailbox of the service signs in with the service (its password, or the code sent
            // to its phone), which gives its session.
            executeAuthTask(new AuthorizeTask(requireContext(), login, password, type, extra, getOnAuthorizeComplete()));
            return;
        }
        if (type == Authenticator.Type.DEFAULT && !hasToken && Authenticator.isValidCredentials(login, password)) {
            // A mailbox of another provider is reached over IMAP: the service's reason code for it
            // (723) sends the login to the IMAP check of the screen that has one.
            result.putInt(KEY_ERROR_REASON_CODE, IMAP_REASON_CODE);
        } else if (type == Authenticator.Type.SMS && TextUtils.isEmpty(password)) {
            // A code request: this build has no service that sends sign-in codes.
            result.putInt(KEY_ERROR_REASON_CODE, -1);
        } else if (!hasToken && !Authenticator.isValidCredentials(login, password)) {
            result.putBoolean(KEY_INVALID_CREDENTIALS, true);
        }
        handleAuthResult(result);
    }

    /**
     * Runs a sign-in check; the screens get its progress, and its result comes back to
     * {@link #handleAuthResult} while the fragment is added.
     */
    protected void executeAuthTask(ProgressAsyncTask<String, ProgressStep> task) {
        if (authTask != null) {
            authTask.cancel(true);
        }
        authTask = task;
        getMessageHandler().onMessageHandle(new Message(Message.Id.AUTH_STARTED, null, task));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected OnAuthorizeComplete getOnAuthorizeComplete() {
        return result -> {
            authTask = null;
            if (isAdded()) {
                handleAuthResult(result);
            }
        };
    }

    public void handleAuthResult(Bundle extra) {
        String resultLogin = extra.getString(AccountManager.KEY_ACCOUNT_NAME, login);
        if (extra.containsKey(KEY_ERROR_REASON_CODE)) {
            onAuthError(resultLogin, extra.getString(KEY_ERROR_MESSAGE), extra.getInt(KEY_ERROR_REASON_CODE, -1));
        } else if (extra.getBoolean(KEY_INVALID_CREDENTIALS, false)) {
            onInvalidCredentials(resultLogin);
        } else {
            onAuthSucceeded(resultLogin, extra);
        }
    }

    protected boolean isMailRuLogin(String login) {
        return DomainUtils.isMailRuDomain(login);
    }

    /**
     * The activity's delegate adds the account from the result; a result that names no transport
     * gets the service's own one for its logins, IMAP for the others.
     */
    protected void onAuthSucceeded(String login, Bundle dataRequested) {
        dataRequested.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        if (!dataRequested.containsKey(KEY_TRANSPORT)) {
            MailboxProfile.TransportType transport = isMailRuLogin(login)
                    ? MailboxProfile.TransportType.HTTP : MailboxProfile.TransportType.IMAP;
            dataRequested.putString(KEY_TRANSPORT, transport.toString());
        }
        getMessageHandler().onMessageHandle(new Message(Message.Id.AUTH_SUCCEEDED, dataRequested));
    }

    protected void onAuthError(String login, String errorMessage, int errorReasonCode) {
        analytics.loginError(DomainUtils.getDomain(login));
        Bundle args = new Bundle();
        args.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        args.putInt("errorCode", errorReasonCode);
        getMessageHandler().onMessageHandle(new Message(Message.Id.AUTH_ERROR, args, errorMessage));
    }

    protected void onInvalidCredentials(String login) {
        analytics.loginError(DomainUtils.getDomain(login));
        Bundle args = new Bundle();
        args.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        getMessageHandler().onMessageHandle(new Message(Message.Id.AUTH_FAILED, args));
    }

    protected String getLogin() {
        return login;
    }

    protected String getPassword() {
        return password;
    }
}
