/*
 * Loads the stored mailbox profiles, leaving out those whose accounts are marked deleted. execute
 * asks the account-manager wrapper for the device accounts and collects the names that
 * MailboxProfile.isAccountDeleted flags. It then excludes rows whose "_id" is in that list. The
 * command runs on the executor registered as "DATABASE".
 */
package ru.pelraro.data.cmd.database;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadAccountsInMailCacheCmd extends DatabaseCommandBase<Void, MailboxProfile, String> {

    private AccountManagerWrapper accountManager;

    public LoadAccountsInMailCacheCmd(Context applicationContext) {
        super(applicationContext, MailboxProfile.class, null);
        // The wrapper is resolved once, from the application context, and reused on every execute.
        accountManager = Authenticator.getAccountManagerWrapper(applicationContext.getApplicationContext());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> execute(Dao<MailboxProfile, String> rawDao) throws SQLException {
        List<String> accountsForAvoid = new ArrayList<>();
        for (Account account : accountManager.getAccounts()) {
            if (MailboxProfile.isAccountDeleted(accountManager, account.name)) {
                accountsForAvoid.add(account.name);
            }
        }
        QueryBuilder<MailboxProfile, String> queryBuilder = rawDao.queryBuilder();
        // Only accounts flagged as deleted are excluded, so a stored profile with no matching
        // device account is still returned.
        queryBuilder.where().notIn("_id", accountsForAvoid);

        List<MailboxProfile> profiles = queryBuilder.query();
        return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(profiles);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        // Runs this command on the executor registered under "DATABASE".
        return executorSelector.getExecutor("DATABASE");
    }
}
