package ru.pelraro.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.utils.Locator;

import ru.pelraro.ui.auth.MailRuLoginActivity;

/**
 * The account authenticator of the app's account type. Adding an account, updating or confirming
 * its credentials, and asking for a token that can't be had with the stored password all lead to
 * the app's login activity, which answers the waiting caller through the response it is handed.
 */
public class MailAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * The token type of a mailbox's session with the service.
     */
    private static final String SESSION_TOKEN_TYPE = "ru.pelraro";

    private final Context context;

    public MailAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return intentResult(createLoginIntent(response, options));
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return intentResult(createLoginIntent(response, account, options));
    }

    /**
     * A token the account already holds is handed back. Without one, the session of a mailbox of
     * the service is asked from the service with the account's password; when there is no password
     * or the service refuses it, the user signs in again.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        AccountManager accountManager = AccountManager.get(context);
        String token = accountManager.peekAuthToken(account, authTokenType);
        String password = accountManager.getPassword(account);
        if (TextUtils.isEmpty(token) && SESSION_TOKEN_TYPE.equals(authTokenType) && !TextUtils.isEmpty(password)) {
            CommandStatus<?> status;
            try {
                status = new AuthorizeRequestCommand(context, account.name, password)
                        .execute(Locator.locate(context.getApplicationContext(), RequestArbiter.class))
                        .getOrThrow();
            } catch (InterruptedException | ExecutionException e) {
                return errorResult(AccountManager.ERROR_CODE_NETWORK_ERROR, String.valueOf(e.getMessage()));
            }
            if (status instanceof CommandStatus.OK) {
                token = ((AuthorizeRequestCommand.MpopCookieResult) status.getData()).getSession();
                accountManager.setAuthToken(account, authTokenType, token);
            } else if (!(status != null && status.getData() instanceof AuthorizeRequestCommand.AuthError
                    && ((AuthorizeRequestCommand.AuthError) status.getData()).isInvalidCredentials())) {
                return errorResult(AccountManager.ERROR_CODE_NETWORK_ERROR, String.valueOf(status));
            }
        }
        if (TextUtils.isEmpty(token)) {
            return intentResult(createLoginIntent(response, account, options));
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return context.getString(R.string.app_name);
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return intentResult(createLoginIntent(response, account, options));
    }

    /**
     * The app's accounts carry no features, so only a request for none is met.
     */
    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
        return result;
    }

    private Intent createLoginIntent(AccountAuthenticatorResponse response, Bundle options) {
        Intent intent = new Intent(context, MailRuLoginActivity.class);
        if (options != null) {
            intent.putExtras(options);
        }
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        return intent;
    }

    /**
     * The login form opens for the given account, as a login of an account that already exists.
     */
    private Intent createLoginIntent(AccountAuthenticatorResponse response, Account account, Bundle options) {
        Intent intent = createLoginIntent(response, options);
        intent.putExtra("add_account_login", account.name);
        intent.putExtra("is_login_existing_account", true);
        return intent;
    }

    private static Bundle errorResult(int code, String message) {
        Bundle result = new Bundle();
        result.putInt(AccountManager.KEY_ERROR_CODE, code);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, message);
        return result;
    }

    private static Bundle intentResult(Intent intent) {
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }
}
