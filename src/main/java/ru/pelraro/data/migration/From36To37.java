/*
 * Reapplies order_number and the session token from the accounts table to Android accounts that
 * are already registered. migrateAccounts walks the rows by _id and calls
 * updateAccountManagerAccount for each row. That method searches the com.my.mail accounts,
 * filtered through BypassAccountManagerWrapper, for one whose name equals _id. Nothing is created
 * or removed, and a row with no matching account changes nothing.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.BypassAccountManagerWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From36To37")
public class From36To37 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(From36To37.class);

    public From36To37(Context mContext) {
        super(mContext);
    }

    private void migrateAccounts(SQLiteDatabase db, Context context) {
        Cursor accounts = null;
        try {
            accounts = db.query("accounts",
                    null, null, null,
                    null, null,
                    "_id");
            if (accounts.moveToFirst())
                for (boolean exists = true; exists; exists = accounts
                        .moveToNext()) {
                    String id = accounts.getString(accounts
                            .getColumnIndex("_id"));
                    String password = accounts.getString(accounts
                            .getColumnIndex("password"));
                    int order_number = accounts.getInt(accounts
                            .getColumnIndex("order_number"));
                    String session = accounts.getString(accounts
                            .getColumnIndex("active_session"));
                    updateAccountManagerAccount(context, id, password, order_number, session);
                }
        } finally {
            if (accounts != null) {
                accounts.close();
            }
        }
    }

    /**
     * Static and uses AccountManager directly, so it needs no instance. The account list is
     * fetched again for every row.
     */
    static void updateAccountManagerAccount(final Context mailApp,
			final String login, final String password,
			final int order_number, final String session) {
    	log.i("alter accounts" + login);
		AccountManager am = AccountManager.get(mailApp.getApplicationContext());
		Account[] allMailAccounts = am.getAccountsByType("com.my.mail");
		allMailAccounts = BypassAccountManagerWrapper.filterValidAccounts(allMailAccounts);
		for(Account account : allMailAccounts)
		{
			// Names are compared exactly, so case must match, and every matching account is
			// updated.
			if(account.name.equals(login))
			{
				// order_number is stored as its decimal String, for example 3 becomes "3".
				am.setUserData(account, "order_number", String.valueOf(order_number));
				am.setAuthToken(account, "ru.pelraro", session);
			}
		}
	}

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            // Any exception from the account walk propagates after the finally block logs.
            migrateAccounts(db, getContext());
        } finally {
            log.i("finish migration from 35 to 36");
        }
    }

}
