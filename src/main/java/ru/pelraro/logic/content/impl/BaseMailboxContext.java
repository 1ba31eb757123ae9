/*
 * Mutable mailbox context that holds a profile, a transport built from the profile's transport
 * type, a current folder id, and passwords entered for protected folders. fromAccount rebuilds a
 * context from account-manager user data. setProfile swaps the profile, rebuilds the transport and
 * drops every folder login. Equality and hashing use the profile, folder id and transport, but not
 * the folder logins.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.transport.Transport;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "BaseMailboxContext")
public class BaseMailboxContext implements MailboxContext {
    private static final Log log = Log.getLog(BaseMailboxContext.class);

    private MailboxProfile profile;
    /**
     * Keyed by folder id. A later putFolderLogin for the same id replaces the earlier entry.
     */
    private final Map<Long, FolderLogin> folderLogins;
    private long folderId;
    private Transport transport;

    public BaseMailboxContext(MailboxProfile profile) {
        this.profile = profile;
        // A new context starts at folder id -1, whereas fromAccount and resetFolderLogins set 0.
        this.folderId = -1L;
        this.folderLogins = new HashMap<>();
        initTransport();
    }

    /**
     * Copies every field by reference, so the folder-login map, the profile and the transport are
     * shared with the prototype. Logins added or cleared through either context show up in both.
     */
    private BaseMailboxContext(BaseMailboxContext prototype) {
        this.profile = prototype.profile;
        this.folderLogins = prototype.folderLogins;
        this.folderId = prototype.folderId;
        this.transport = prototype.transport;
    }

    public static BaseMailboxContext fromAccount(Account account, Context context) {
        MailboxProfile profile = new MailboxProfile(account.name, null);
        final AccountManagerWrapper amw = Authenticator.getAccountManagerWrapper(context);
        final String type = amw.getUserData(account, "type");
        // A missing type falls back to the default type. A stored name that matches no enum
        // constant makes valueOf throw IllegalArgumentException; the same applies to the transport
        // type below.
        profile.setType(TextUtils.isEmpty(type) ? Authenticator.Type.getDefaultType() : Authenticator.Type.valueOf(type));

        final MailboxProfile.TransportType transportType;
        final String transportTypeString = amw.getUserData(account, "transport_type");
        if (!TextUtils.isEmpty(transportTypeString)) {
            transportType = MailboxProfile.TransportType.valueOf(transportTypeString);
        } else {
            transportType = MailboxProfile.DEFAULT_TRANSPORT_TYPE;
        }
        // The profile returned by switchTransport replaces the local one, so the context's
        // transport is built from the switched transport type.
        profile = profile.switchTransport(transportType);
        BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
        mailboxContext.setFolderId(0L);
        return mailboxContext;
    }

    public static boolean isLoginAuthorized(Context context, String login) {
        return !TextUtils.isEmpty(login) && !MailboxProfile.isUnauthorized(login, Authenticator.getAccountManagerWrapper(context));
    }

    /**
     * The same as isLoginAuthorized.
     */
    public static boolean isAccountAvailable(Context context, String login) {
        return isLoginAuthorized(context, login);
    }

    /**
     * A null profile falls back to an HTTP transport.
     */
    private void initTransport() {
        if (profile != null) {
            this.transport = profile.getTransportType().createTransport();
        } else {
            this.transport = MailboxProfile.TransportType.HTTP.createTransport();
        }
    }

    @Override
    public <P> boolean matchesFeature(MailFeature<P> mailFeature, P... values) {
        for (MailFeature.FeatureRequirement<P> requirement : mailFeature.getRequirements()) {
            if (!requirement.isSatisfied(this, values)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void clearFolderLogin(long folderId) {
        log.d("clearFolderLogin(folderId = " + folderId + ")...");
        folderLogins.remove(folderId);
    }

    @Override
    public Transport getTransport() {
        return transport;
    }

    /**
     * Switching profiles clears all folder logins and resets the folder id to 0. The map is shared
     * with any copies, so their logins are cleared too.
     */
    void setProfile(MailboxProfile profile) {
        this.profile = profile;
        initTransport();
        resetFolderLogins();
    }

    /**
     * Changes the profile object itself, which any copies share. A null profile makes this throw
     * NullPointerException.
     */
    void setTheme(String newTheme) {
        profile.setTheme(newTheme);
    }

    @Override
    public void clearFolderLogins() {
        log.d("clearFolderLogins()...");
        folderLogins.clear();
    }

    @Override
    public void putFolderLogin(long folderId, String password) {
        FolderLogin folderLogin = new FolderLogin(folderId, password);
        folderLogins.put(folderId, folderLogin);
    }

    @Override
    public boolean hasFolderLogins() {
        return folderLogins.size() > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseMailboxContext that = (BaseMailboxContext) o;

        if (folderId != that.folderId) return false;
        if (profile != null ? !profile.equals(that.profile) : that.profile != null) return false;
        // Folder logins are not compared, so two contexts that differ only in entered passwords
        // are equal.
        return !(transport != null ? !transport.equals(that.transport) : that.transport != null);
    }

    @Override
    public FolderLogin getFolderLogin(long folderId) {
        return folderLogins.get(folderId);
    }

    @Override
    public MailboxProfile getProfile() {
        return profile;
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    @Override
    public int hashCode() {
        int result = profile != null ? profile.hashCode() : 0;
        // Folds the 64-bit folder id into 32 bits by XORing its high and low halves, the same
        // scheme Long.hashCode uses.
        result = 31 * result + (int) (folderId ^ (folderId >>> 32));
        result = 31 * result + (transport != null ? transport.hashCode() : 0);
        return result;
    }

    public BaseMailboxContext copy() {
        return new BaseMailboxContext(this);
    }

    void resetFolderLogins() {
        folderLogins.clear();
        folderId = 0L;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }
}
