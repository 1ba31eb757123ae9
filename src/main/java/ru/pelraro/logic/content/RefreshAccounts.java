/*
 * Reconciles mailbox profiles between the ORMLite database and the Android account manager as a
 * database command. execute first reloads every stored profile from its row, then inserts or
 * reloads the profiles passed to the constructor, and finally adds to the account manager each
 * stored profile whose login is not among its account names. For each account it adds, it enables
 * contact and content sync. While listing accounts it also gives any account that lacks a "type"
 * user-data entry a default type and an unauthorized marker. Each database error is printed and
 * skipped, so one failing profile does not stop the rest.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.AddAccountToAccountManager;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "RefreshAccounts", logLevel = Level.D)
public class RefreshAccounts extends DatabaseCommandBase<Collection<MailboxProfile>, MailboxProfile, String> implements CommonDataManager.DataManagerInitializationCommand {

    private static final Log LOG = Log.getLog(RefreshAccounts.class);

    /**
     * Starts true, so isAllAccountsInAccountManager reports true until execute has run; execute
     * then overwrites it.
     */
    private boolean accountsReady = true;

    public RefreshAccounts(Context context, Collection<MailboxProfile> accountsProfiles) {
        super(context, MailboxProfile.class, accountsProfiles);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> dao) {
        LOG.d("Profiles refresh started");
        try {
            // Order matters: stored rows are reloaded before the parameter profiles are written.
            // The account-manager check at the end queries the table again, so it also sees rows
            // that saveParamsProfiles has just created. If queryForAll fails here, only this step
            // is skipped and the later steps still run.
            refreshProfilesFromDb(dao, dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        saveParamsProfiles(dao);
        // Becomes false if any missing account could not be added. The response code below is
        // always 0 either way, so callers must read isAllAccountsInAccountManager.
        accountsReady = addProfilesMissingFromManager(dao);
        return new AsyncDbHandler.CommonResponse<>(0);
    }

    @Override
    public boolean isAllAccountsInAccountManager() {
        return accountsReady;
    }

    /**
     * A parameter profile with no row whose "_id" equals its login is inserted. Otherwise its
     * in-memory fields are overwritten from the existing row, so stored values win over the ones
     * passed in. An SQLException affects only the current profile.
     */
    private void saveParamsProfiles(Dao<MailboxProfile, String> dao) {
        LOG.d("Refreshing accounts passed as parameters: " + getParams());
        for (MailboxProfile profile : getParams()) {
            try {
                if (dao.queryForEq("_id", profile.getLogin()).size() == 0) {
                    LOG.d("Adding profile "  + profile + " to DB");
                    dao.create(profile);
                    // Skips the reload, so a newly created profile is not marked with
                    // setRefreshed.
                    continue;
                }
                refreshProfileFromDb(dao, profile);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshProfilesFromDb(Dao<MailboxProfile, String> dao, Collection<MailboxProfile> profilesFromDao) {
        LOG.d("Refreshing accounts from DB...");
        for (MailboxProfile profile : profilesFromDao) {
            refreshProfileFromDb(dao, profile);
        }
    }

    /**
     * Reloads the profile's columns from its row by id and then marks it refreshed. setRefreshed
     * is reached only when the reload did not throw.
     */
    private void refreshProfileFromDb(Dao<MailboxProfile, String> dao, MailboxProfile profile) {
        try {
            LOG.d("Refreshing profile " + profile + " from DB");
            dao.refresh(profile);
            LOG.d(profile + " refreshed from DB");
            profile.setRefreshed();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * refreshAccountNames runs first, so default user data is written to untyped accounts before
     * the comparison. Any stored profile whose login is not an account name is queued for adding.
     * If queryForAll throws, the list stays empty, nothing is added and the result is true.
     */
    private boolean addProfilesMissingFromManager(Dao<MailboxProfile, String> dao) {
        boolean result;
        List<MailboxProfile> profilesMissingFromManager = new ArrayList<>();
        List<String> foundAccountNames = refreshAccountNames();
        try {
            for (MailboxProfile profile : dao.queryForAll()) {
                if (!foundAccountNames.contains(profile.getLogin())) {
                    profilesMissingFromManager.add(profile);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        result = addMissingAccounts(profilesMissingFromManager);
        return result;
    }

    /**
     * Keeps trying the remaining profiles after a failure. The result is false if at least one add
     * failed, and true for an empty list.
     */
    private boolean addMissingAccounts(final List<MailboxProfile> profilesMissingFromManager) {
        boolean result = true;
        for (MailboxProfile profile : profilesMissingFromManager) {
            if (!addAccountToManager(profile)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Builds an account named by the login, with the app's account type and the stored password,
     * plus user data for order number, type and transport type. getType and getTransportType must
     * not be null, since toString is called on them. On failure the profile's in-memory password
     * is cleared. On success the account is marked syncable for both the contacts authority and
     * the content authority, and set to sync automatically for both.
     */
    private boolean addAccountToManager(MailboxProfile profile) {
        LOG.d(profile + " was not found in account manager and will be added explicitly");
        final AccountManagerWrapper accountManager = getAccountManager();
        final Account account = new Account(profile.getLogin(), "com.my.mail");
        final AddAccountToAccountManager cmd = new AddAccountToAccountManager(accountManager, account, profile.getPassword());
        cmd.addUserData("order_number", String.valueOf(profile.getOrderNumber())).addUserData("type", profile.getType().toString()).addUserData("transport_type", profile.getTransportType().toString());
        final boolean success = cmd.addAccount();
        if (!success) {
            profile.clearPassword();
        } else {
            ContentResolver.setIsSyncable(account, ContactsProvider.CONTACTS_AUTHORITY, 1);
            ContentResolver.setSyncAutomatically(account, ContactsProvider.CONTACTS_AUTHORITY, true);
            ContentResolver.setIsSyncable(account, "com.my.mailbox.content", 1);
            ContentResolver.setSyncAutomatically(account, "com.my.mailbox.content", true);
        }
        return success;
    }

    /**
     * Refreshes the wrapper's account list before reading it and returns the names. As a side
     * effect, each account that has no "type" user data gets the defaults from setDefaultUserData.
     */
    private List<String> refreshAccountNames() {
        List<String> foundAccountsNames = new ArrayList<>();
        AccountManagerWrapper accountManager = getAccountManager();
        accountManager.refresh();
        for (Account account : accountManager.getAccounts()) {
            foundAccountsNames.add(account.name);
            if (!hasUserType(account)) {
                setDefaultUserData(account);
            }
        }
        return foundAccountsNames;
    }

    /**
     * After this, hasUserType is true for the account, so later runs leave its user data alone.
     */
    private void setDefaultUserData(Account account) {
        AccountManagerWrapper accountManager = getAccountManager();
        accountManager.setUserData(account, "type", Authenticator.Type.getDefaultType().name());
        accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
    }

    private boolean hasUserType(Account account) {
        return getAccountManager().getUserData(account, "type") != null;
    }

    /**
     * Fetched anew on each call, from the application context rather than from the command's
     * context.
     */
    private AccountManagerWrapper getAccountManager() {
        return Authenticator.getAccountManagerWrapper(getContext().getApplicationContext());
    }
}
