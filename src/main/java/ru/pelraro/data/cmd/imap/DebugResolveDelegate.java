/*
 * Wraps another credentials delegate and forwards every call to it unchanged, except the provider
 * info lookup. When the wrapped delegate has no provider info, the lookup falls back to the
 * bundled "debug_imap_configuration.json" asset. It takes the domain from the account name and
 * searches that config for it.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import java.io.IOException;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.content.ImapDomainMatchInfo;
import ru.pelraro.utils.AssetsUtils;

public class DebugResolveDelegate implements CredentialsResolveDelegate {

    private Context context;
    private CredentialsResolveDelegate delegate;

    public DebugResolveDelegate(Context context, CredentialsResolveDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void clearUnauthorized(Account account) {
        delegate.clearUnauthorized(account);
    }

    @Nullable
    @Override
    public SerializableProviderInfo getProviderInfo(Account account) {
        // Info already stored by the wrapped delegate wins; the asset is read again on every miss.
        final SerializableProviderInfo cachedInfo = delegate.getProviderInfo(account);
        if (cachedInfo != null) {
            return cachedInfo;
        }
        try {
            final String rawConfig = AssetsUtils.readAsset(context, "debug_imap_configuration.json");
            final String domain = ImapDomainMatchInfo.extractDomain(account.name);
            return new ProviderSearcherImpl().findProviderInfo(rawConfig, domain);
        } catch (IOException e) {
            // A failed asset read becomes an unchecked exception, so callers get an exception
            // rather than null.
            throw new RuntimeException("Unable to read debug providers info from assets", e);
        }
    }

    @Override
    public Authenticator.Type getAuthType(Account account) {
        return delegate.getAuthType(account);
    }

    @Override
    public String getPassword(Account account, boolean fromManager) {
        return delegate.getPassword(account, fromManager);
    }

    @Override
    public void saveProviderInfo(Account account, SerializableProviderInfo providerInfo) {
        delegate.saveProviderInfo(account, providerInfo);
    }

    @Override
    public void markUnauthorized(Account account) {
        delegate.markUnauthorized(account);
    }
}
