/*
 * Adds show_thumbnail to mais_attachments, empties mail_message_content and mais_attachments, then
 * registers each row of accounts with the Android AccountManager. migrateAccounts reads _id,
 * password, order_number and active_session for each row, in _id order, and passes them to
 * registerAccount. The schema and delete statements run before any account is touched, so a
 * failing statement leaves every account unregistered.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.AddAccountToAccountManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "Migration_35_to_36")
public class From35To36 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(From35To36.class);

    public From35To36(Context mContext) {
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

                    // _id becomes the account name, that is, the login given to AccountManager.
                    String id = accounts.getString(accounts
                            .getColumnIndex("_id"));
                    String password = accounts.getString(accounts
                            .getColumnIndex("password"));
                    int order_number = accounts.getInt(accounts
                            .getColumnIndex("order_number"));
                    String session = accounts.getString(accounts
                            .getColumnIndex("active_session"));

                    // Rows are registered one at a time. An exception from registerAccount stops
                    // the loop and leaves later rows unregistered, but the cursor is still closed.
                    registerAccount(context, id, password, order_number, session);
                }
        } finally {
            if (accounts != null) {
                accounts.close();
            }
        }
    }

	/**
	 * Registers the account under type "com.my.mail" and stores the session as its "ru.pelraro" auth
	 * token. It then turns on automatic contacts sync and requests one manual sync at once.
	 */
	void registerAccount(final Context mailApp,
										   final String login, final String password,
										   final int order_number, final String session) {
		log.i("addAccountToAccountManager" + login);
		// The wrapper is built from the application context of the passed Context.
		AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(mailApp.getApplicationContext());
		final Account account = new Account(login, "com.my.mail");
		// The password goes to the command together with the account, and order_number is attached
		// as user data before addAccount runs.
		AddAccountToAccountManager addAccountCmd = new AddAccountToAccountManager(am, account, password);
		addAccountCmd.addUserData("order_number", String.valueOf(order_number));
		addAccountCmd.addAccount();
		// The active_session string is stored as the auth token and passed through as is, even
		// when it is NULL.
		am.setAuthToken(account, "ru.pelraro", session);

		ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
		// SYNC_EXTRAS_MANUAL makes the request run as a manual sync. The call below casts
		// getContext() to MailApplication, so the context given to the constructor must be one.
		Bundle extras = new Bundle();
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ((MailApplication)getContext()).getDataManager().requestSync(account, ContactsContract.AUTHORITY, extras);
	}

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            String sql = "ALTER TABLE 'mais_attachments' ADD COLUMN show_thumbnail BOOLEAN;";
            db.execSQL(sql);
            String sql2 = "DELETE FROM 'mail_message_content';";
            db.execSQL(sql2);
            String sql3 = "DELETE FROM 'mais_attachments';";
            db.execSQL(sql3);

            migrateAccounts(db, getContext());

        } finally {
            log.i("finish migration from 35 to 36");
        }
    }

}
