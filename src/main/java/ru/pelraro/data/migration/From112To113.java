/*
 * For each account in the accounts table, builds the list of its folder ids and removes from it
 * the ids already stored in the account's folder set preference and four fixed ids. The result is
 * stored under two preference keys. queryAccountIds and queryFolderIds read the ids through
 * cursors that their finally blocks close. migrate then derives the keys for each account through
 * AccountFoldersPushFiltersKeyStore. The database is only read; only preferences are written.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.AccountFoldersPushFiltersKeyStore;

public class From112To113 extends MigrationWithContext implements Migration {

    protected From112To113(Context context) {
        super(context);
    }

    /**
     * Returns the account's folder _id values in cursor order, converted to decimal strings so
     * they compare equal to the string ids kept in preferences. An account with no folders yields
     * an empty list.
     */
    private List<String> queryFolderIds(SQLiteDatabase db, String account) {
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select _id from folder where account = ?", new String[]{account});
            // Starting at moveToFirst and looping until isAfterLast also covers an empty result,
            // where the loop body never runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                result.add(String.valueOf(cursor.getLong(0)));
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The account _id strings are both the value matched against folder.account and the base for
     * the AccountFoldersPushFiltersKeyStore keys.
     */
    private List<String> queryAccountIds(SQLiteDatabase db) {
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select _id from accounts", new String[0]);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        List<String> accountIds = queryAccountIds(db);
        for (String accountId : accountIds) {
            List<String> folderIds = queryFolderIds(db, accountId);
            AccountFoldersPushFiltersKeyStore filterKeyStore = new AccountFoldersPushFiltersKeyStore(accountId);
            // With no stored set, the empty default removes nothing. For example, folders [1, 2,
            // 950] with stored {2} leave [1] once the fixed ids below are also removed.
            Set<String> rawSubscribedIds = preferences.getStringSet(filterKeyStore.getFolderSetKey(), new HashSet<String>());
            for (String rawId : rawSubscribedIds) {
                folderIds.remove(rawId);
            }
            // exclude the special folders
            folderIds.remove("950");
            folderIds.remove("500000");
            folderIds.remove("500001");
            folderIds.remove("500002");
            // The same remaining ids are written under both the notification key and the reserved
            // notification key. Each write uses its own editor and apply, so each write is
            // asynchronous.
            preferences.edit().putStringSet(filterKeyStore.getNotificationFolderSetKey(), new HashSet<>(folderIds)).apply();
            preferences.edit().putStringSet(filterKeyStore.getReservedNotificationFolderSetKey(), new HashSet<>(folderIds)).apply();
        }
    }
}
