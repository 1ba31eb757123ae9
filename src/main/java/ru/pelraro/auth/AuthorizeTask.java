/*
 * Runs the sign-in request in doInBackground and turns its status into a result bundle.
 * onPostExecute then adds the login, password, type and extras before the base task passes the
 * bundle on. The request goes through the RequestArbiter that Locator finds, and the call waits
 * for its outcome.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.utils.Locator;

/**
 * Signs a mailbox of the service in with its login and password ({@link AuthorizeRequestCommand});
 * the result bundle is the one {@link MailLoginFragment#handleAuthResult} reads: the session of
 * the mailbox, or the invalid-credentials flag, or the service's error code and message.
 */
public class AuthorizeTask extends ProgressAsyncTask<String, ProgressStep> {

    /**
     * The session string is stored under this key only on success and is absent on every failure.
     */
    public static final String KEY_SESSION = "session";

    private final Context context;
    private final String login;
    private final String password;
    private final Authenticator.Type type;
    private final Bundle extras;

    public AuthorizeTask(Context context, String login, String password, Authenticator.Type type, Bundle extras,
                         OnAuthorizeComplete authorizeComplete) {
        super(authorizeComplete);
        this.context = context.getApplicationContext();
        this.login = login;
        this.password = password;
        this.type = type;
        this.extras = extras;
    }

    @Override
    protected Bundle doInBackground(String... params) {
        Bundle result = new Bundle();
        try {
            // getOrThrow waits for the command's result; an interruption or a failed execution
            // lands in the catch below as error code -1.
            CommandStatus<?> status = new AuthorizeRequestCommand(context, login, password)
                    .execute(Locator.locate(context, RequestArbiter.class))
                    .getOrThrow();
            // On an OK status the data is cast to MpopCookieResult, and only its session is kept.
            if (status instanceof CommandStatus.OK) {
                result.putString(KEY_SESSION, ((AuthorizeRequestCommand.MpopCookieResult) status.getData()).getSession());
            } else if (status != null && status.getData() instanceof AuthorizeRequestCommand.AuthError) {
                AuthorizeRequestCommand.AuthError error = (AuthorizeRequestCommand.AuthError) status.getData();
                // A wrong login or password sets only the flag; any other auth error carries the
                // service's reason code and message instead.
                if (error.isInvalidCredentials()) {
                    result.putBoolean(MailLoginFragment.KEY_INVALID_CREDENTIALS, true);
                } else {
                    result.putInt(MailLoginFragment.KEY_ERROR_REASON_CODE, error.getReasonCode());
                    result.putString(MailLoginFragment.KEY_ERROR_MESSAGE, error.getMessage());
                }
            } else {
                // A null status, or one without AuthError data, gets the generic code -1 and no
                // message.
                result.putInt(MailLoginFragment.KEY_ERROR_REASON_CODE, -1);
            }
        } catch (InterruptedException | ExecutionException e) {
            result.putInt(MailLoginFragment.KEY_ERROR_REASON_CODE, -1);
            result.putString(MailLoginFragment.KEY_ERROR_MESSAGE, e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        // These entries are added whatever the outcome, so the bundle's reader always gets the
        // login, password, type and extras alongside the result.
        result.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        result.putString(AccountManager.KEY_PASSWORD, password);
        // The enum does not override toString, so the type is stored by its name, e.g. Type.OAUTH
        // becomes "OAUTH".
        result.putString("type", type.toString());
        result.putBundle(MailLoginFragment.KEY_EXTRA_BUNDLE, extras);
        super.onPostExecute(result);
    }
}
