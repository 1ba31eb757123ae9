/*
 * Records in a private preferences file whether an account was already signed in before the
 * license agreement was first accepted here. checkRelocation stores the current profile's login as
 * the relocated email; once the accepted flag or an email is stored, later checks change nothing.
 * isRelocated, getRelocationStatus and getEmail all read that one email key.
 */
package ru.pelraro.util.relocation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Keeps the relocation state in its own preferences: once the agreement has been accepted here no
 * later account counts as relocated; before that, the current account found by checkRelocation is
 * recorded as the relocated one.
 */
@LogConfig(logLevel = Level.D, logTag = "AccountRelocationManager")
public class AccountRelocationManagerImpl implements AccountRelocationManager {

    private static final Log LOG = Log.getLog(AccountRelocationManagerImpl.class);

    /**
     * Renaming the file or a key loses the state already stored on existing installs.
     */
    private static final String PREFS_NAME = "account_relocation";
    private static final String KEY_RELOCATED_EMAIL = "relocated_email";
    private static final String KEY_AGREEMENT_ACCEPTED = "agreement_accepted";

    private static final String STATUS_RELOCATED = "relocated";
    private static final String STATUS_NOT_RELOCATED = "not_relocated";

    /**
     * Volatile for the double-checked lazy creation in getInstance.
     */
    private static volatile AccountRelocationManagerImpl sInstance;

    private final Context context;
    private final SharedPreferences preferences;

    public AccountRelocationManagerImpl(Context context) {
        // Application context, since an instance from getInstance lives in a static field for the
        // process life.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    public static AccountRelocationManagerImpl getInstance(Context context) {
        // The first caller's context builds the instance; contexts passed later are ignored.
        if (sInstance == null) {
            synchronized (AccountRelocationManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new AccountRelocationManagerImpl(context);
                }
            }
        }
        return sInstance;
    }

    @NonNull
    public static AccountRelocationManagerImpl from(Context context) {
        return getInstance(context);
    }

    @Override
    public void checkRelocation() {
        // Acceptance or an earlier record ends checking for good, so an account signed in after
        // acceptance, or a second account, is never recorded.
        if (preferences.getBoolean(KEY_AGREEMENT_ACCEPTED, false) || isRelocated()) {
            return;
        }
        MailboxContext mailboxContext = CommonDataManager.getInstance(context).getMailboxContext();
        // No mailbox context or no profile means no account yet; nothing is stored and a later
        // call may still record one.
        MailboxProfile profile = mailboxContext != null ? mailboxContext.getProfile() : null;
        if (profile != null) {
            LOG.d("Account present before the agreement was accepted: relocated");
            // apply writes to disk later, but the in-memory preferences already hold the login, so
            // isRelocated returns true right away.
            preferences.edit().putString(KEY_RELOCATED_EMAIL, profile.getLogin()).apply();
        }
    }

    @Override
    public boolean isRelocated() {
        return preferences.getString(KEY_RELOCATED_EMAIL, null) != null;
    }

    @Override
    public String getRelocationStatus() {
        return isRelocated() ? STATUS_RELOCATED : STATUS_NOT_RELOCATED;
    }

    @Nullable
    @Override
    public String getEmail() {
        return preferences.getString(KEY_RELOCATED_EMAIL, null);
    }

    @Override
    public void onLicenseAgreementAccepted() {
        // Only sets the flag; an email recorded earlier stays, so the account remains relocated.
        preferences.edit().putBoolean(KEY_AGREEMENT_ACCEPTED, true).apply();
    }
}
