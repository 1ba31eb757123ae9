/*
 * Gives each account returned by the account manager a stored user id. When account_key_user_id is
 * NULL or empty, one is built from the account name by BaseAuthDelegate.createUserId and saved,
 * and a non-empty id is kept. The account list is not filtered, and the database is not touched.
 */
package ru.pelraro.data.migration;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.auth.BaseAuthDelegate;

public class From167To168 extends MigrationWithContext implements Migration {


    protected From167To168(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(getContext());
        for (Account account : am.getAccounts()) {
            String userID = am.getUserData(account, "account_key_user_id");
            if (TextUtils.isEmpty(userID)) {
                userID = BaseAuthDelegate.createUserId(account.name);
                am.setUserData(account, "account_key_user_id", userID);
            }
        }
    }
}
