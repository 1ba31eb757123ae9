/*
 * Reconciles the type column of each accounts row with the type kept as AccountManager user data
 * for the matching account. migrate walks all rows and hands each one to fixAccountType, which
 * writes whichever side is missing or differs.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From55To56", logLevel = Level.D)
public class From55To56 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog(From55To56.class);

    /**
     * User-data key under which the account type is kept in AccountManager.
     */
    private static final String USER_DATA_ACCOUNT_TYPE = "type";

    @SuppressWarnings("deprecation")
    private AccountManager accountManager;

    @SuppressWarnings("deprecation")
    protected From55To56(Context context) {
        super(context);
        this.accountManager = AccountManager.get(context.getApplicationContext());
    }

    /**
     * If AccountManager holds a non-empty type that differs from the column, the row takes it;
     * this includes the case where the column is empty. If only the column has a type, it is
     * copied to AccountManager. If both are empty, Authenticator.Type.DEFAULT is written to both.
     * Equal non-empty values are left alone. Example: an empty column with user data "X" gives the
     * row "X".
     */
    private void fixAccountType(SQLiteDatabase db, Cursor cursor) {
        String key = cursor.getString(cursor.getColumnIndex("_id"));
        String accountType = cursor.getString(cursor.getColumnIndex("type"));
        // The row's _id serves as the account name, paired with a fixed account type.
        Account authAccount = new Account(key, "com.my.mail");
        String userDataAccountType = accountManager.getUserData(authAccount, USER_DATA_ACCOUNT_TYPE);

        ContentValues values = new ContentValues();

        if (TextUtils.isEmpty(accountType) && !TextUtils.isEmpty(userDataAccountType)
                || (!TextUtils.isEmpty(userDataAccountType) && !userDataAccountType.equals(accountType))) {
            values.put("type", userDataAccountType);
            db.update("accounts", values, "_id=?", new String[]{key});
        } else if (!TextUtils.isEmpty(accountType) && TextUtils.isEmpty(userDataAccountType)) {
            accountManager.setUserData(authAccount, USER_DATA_ACCOUNT_TYPE, accountType);
        } else if (TextUtils.isEmpty(accountType) && TextUtils.isEmpty(userDataAccountType)) {
            String defaultType = Authenticator.Type.DEFAULT.toString();
            values.put("type", defaultType);
            db.update("accounts", values, "_id=?", new String[]{key});
            accountManager.setUserData(authAccount, USER_DATA_ACCOUNT_TYPE, defaultType);
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        Cursor cursor = null;
        try {
            cursor = db.query("accounts", null, null, null, null, null, null);
            // The null check ends the loop before any row is read if the query returned no cursor.
            while (cursor != null && cursor.moveToNext()) {
                fixAccountType(db, cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
