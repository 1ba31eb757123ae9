/*
 * Turns on automatic background sync of the mailbox-content authority for each valid account of
 * the mail account type, leaving the database argument untouched. Accounts come from the platform
 * AccountManager and are filtered by the wrapper. Each account is first marked syncable and then
 * set to sync automatically.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.util.log.Log;

public class From38To39 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(From38To39.class);

    public From38To39(Context context) {
        super(context);
    }

    // Enables automatic sync of the mailbox content for every mail account
    @Override
    public void migrate(SQLiteDatabase db) {
        // The finally block logs completion even when an account call throws, and the exception
        // still reaches the caller.
        try {
            for (Account account : BypassAccountManagerWrapper.filterValidAccounts(AccountManager.get(getContext().getApplicationContext()).getAccountsByType("com.my.mail"))) {
                ContentResolver.setIsSyncable(account, "com.my.mailbox.content", 1);
                ContentResolver.setSyncAutomatically(account, "com.my.mailbox.content", true);
            }
        } finally {
            log.i("finish migration From38To39");
        }
    }
}
