/*
 * Implements CredentialsResolveDelegate on top of the account manager wrapper and keeps
 * per-account state in user-data entries. Serialized provider info is stored under
 * key_provider_info, the auth type under type, and an unauthorized marker under key_unauthorized.
 * Passwords come either from a stored OAuth token or from the account's stored password.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import org.json.JSONException;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccountManagerResolveDelegate")
public class AccountManagerResolveDelegate implements CredentialsResolveDelegate {

    private static final Log log = Log.getLog(AccountManagerResolveDelegate.class);

    private final AccountManagerWrapper accountManager;

    public AccountManagerResolveDelegate(Context context) {
        accountManager = Authenticator.getAccountManagerWrapper(context);
    }

    @Override
    public SerializableProviderInfo getProviderInfo(Account account) {
        String serializedProviderInfo = accountManager.getUserData(account, "key_provider_info");
        // Returns null both when no provider info is stored and when the stored text cannot be
        // deserialized; in the second case the JSON error is only logged.
        if (serializedProviderInfo == null) {
            return null;
        }
        SerializableProviderInfo providerInfo = null;
        try {
            providerInfo = SerializableProviderInfoImpl.deserialize(serializedProviderInfo);
        } catch (JSONException e) {
            log.e("Unable to deserialize in SerializableProviderInfo", e);
        }
        return providerInfo;
    }

    @Override
    public String getPassword(Account account, boolean isOAuth) {
        // For OAuth accounts the password is the token stored under the direct-access token type;
        // otherwise it is the account password.
        return isOAuth ? accountManager.peekAuthToken(account, "ru.pelraro.oauth2.direct_access") : accountManager.getPassword(account);
    }

    @Override
    public ru.pelraro.auth.Authenticator.Type getAuthType(Account account) {
        // Enum valueOf throws if the stored type is missing or is not the exact name of a Type
        // constant.
        return ru.pelraro.auth.Authenticator.Type.valueOf(accountManager.getUserData(account, "type"));
    }

    @Override
    public void markUnauthorized(Account account) {
        // Marking an account unauthorized also drops its provider info, so getProviderInfo returns
        // null until saveProviderInfo stores it again.
        accountManager.setUserData(account, "key_provider_info", null);
        accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
    }

    @Override
    public void clearUnauthorized(Account account) {
        // Only the marker is removed; provider info cleared by markUnauthorized is not restored
        // here.
        accountManager.setUserData(account, "key_unauthorized", null);
    }

    @Override
    public void saveProviderInfo(Account account, SerializableProviderInfo providerInfo) {
        accountManager.setUserData(account, "key_provider_info", providerInfo.serialize());
    }
}
