/*
 * Combines the signature copy with a cleanup and schema change of stored mail. migrate first
 * copies a customised global "subscript" into per-profile keys. It then keeps only 60 messages in
 * each folder of every account, and deletes content and attachment rows whose id matches no
 * remaining message. Finally it adds a snippet column to mail_message and rebuilds
 * mail_message_content with a fixed column list. Trimming must precede the orphan deletion so that
 * content of trimmed messages is removed too, and both run before the rebuild so fewer rows are
 * copied.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.AccountSubscriptPreference;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From41To43")
public class From41To43 extends MigrationWithContext implements Migration {
    /**
     * Key column for the account, folder and trimming queries; message and content rows are
     * matched on the separate id column instead.
     */
    private static final String ID_COLUMN = "_id";
    private static final Log log = Log.getLog(From41To43.class);

    public From41To43(Context context) {
        super(context);
    }

    /**
     * Creates a _new table, copies the listed columns from the old one, drops the old table and
     * renames the new one into place. Old columns missing from the list are not carried over, for
     * example the reply and forward plain bodies cleared in From39To40. id becomes the primary
     * key, so two old rows sharing an id would make the INSERT fail.
     */
    private void recreateMessageContentTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS `mail_message_content_new` " +
                "(`to_list` VARCHAR , " +
                "`copy` VARCHAR , `to` VARCHAR , " +
                "`from` VARCHAR , " +
                "`from_full` VARCHAR , " +
                "`subject_re` VARCHAR , " +
                "`subject_fwd` VARCHAR , " +
                "`subject` VARCHAR , " +
                "`let_body_html` VARCHAR , " +
                "`let_body_plain` VARCHAR , " +
                "`_id` VARCHAR , " +
                "`reply_to` VARCHAR , " +
                "`next_id` VARCHAR , " +
                "`prev_id` VARCHAR , " +
                "`quote_string` VARCHAR , " +
                "`resent_comment` VARCHAR , " +
                "`resent_date` VARCHAR , " +
                "`resent_from` VARCHAR , " +
                "`resent_to` VARCHAR , " +
                "`reply_all_cc` VARCHAR , " +
                "`reply_all_to` VARCHAR , " +
                "`date_full` BIGINT , " +
                "`is_replied` SMALLINT , " +
                "`is_forwarded` SMALLINT , " +
                "`is_flagged` SMALLINT , " +
                "`is_unreaded` SMALLINT , " +
                "`id` INTEGER , " +
                "`hasHtml` INTEGER , " +
                "PRIMARY KEY (`id`) );";
        db.execSQL(sql);
        // to and from are SQL keywords, so they are quoted in both the insert list and the select
        // list.
        sql = "INSERT INTO mail_message_content_new (" +
                "to_list, copy, 'to', 'from', from_full, subject_re, subject_fwd, subject, " +
                "let_body_html, let_body_plain, _id, reply_to, next_id, prev_id, quote_string, " +
                "resent_comment, resent_date, resent_from, resent_to, reply_all_cc, " +
                "reply_all_to, date_full, is_replied, is_forwarded, is_flagged, is_unreaded, id, hasHtml) " +
                "SELECT to_list, copy, `to`, `from`, from_full, subject_re, subject_fwd, subject, " +
                "let_body_html, let_body_plain, _id, reply_to, next_id, prev_id, quote_string, " +
                "resent_comment, resent_date, resent_from, resent_to, reply_all_cc, " +
                "reply_all_to, date_full, is_replied, is_forwarded, is_flagged, is_unreaded, id, hasHtml " +
                "FROM mail_message_content;";
        db.execSQL(sql);
        db.execSQL("DROP TABLE mail_message_content;");
        db.execSQL("ALTER TABLE mail_message_content_new RENAME TO mail_message_content;");
    }


    /**
     * Returns every account _id in ascending _id order; an empty accounts table gives an empty
     * list, and the cursor is closed in finally even if reading fails.
     */
    private List<String> getAccountIds(SQLiteDatabase database) {
        List<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("accounts", null, null, null, null,
                    null, ID_COLUMN);
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex(ID_COLUMN));
                    ids.add(id);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * Returns, as longs ordered by _id, the _id of each folder whose account column equals the
     * given id, which is passed as a bound argument.
     */
    private List<Long> getFolderIds(String account, SQLiteDatabase db) {
        List<Long> folderIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("folder", new String[]{ID_COLUMN}, "account = ?",
                    new String[]{account}, null, null, ID_COLUMN);
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndex(ID_COLUMN));
                    folderIds.add(id);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folderIds;
    }

    /**
     * Reads the id column of every mail_message row as text, ordered by id, for the orphan check.
     */
    private List<String> getMessageIds(SQLiteDatabase db) {
        List<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("mail_message", null, null,
                    null, null, null, "id");
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    ids.add(id);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }

    private void setSubscriptForAllProfiles(String subscript, Context context) {
        Collection<MailboxProfile> profiles = ((MailApplication) context.getApplicationContext())
                .getDataManager().getAllProfiles();
        for (MailboxProfile profile : profiles) {
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                    .edit()
                    .putString(AccountSubscriptPreference
                                    .getSubscriptPreferenceKey(profile.getLogin()),
                            subscript)
                    .apply();
        }
    }


    // Keeps only the 60 newest messages of the folder
    private void trimFolderMessages(String account, long folderId, SQLiteDatabase db) {
        // The account is bound twice, once for the outer DELETE and once for the subquery, while
        // folderId is a long joined into the SQL. The subquery keeps the 60 rows with the largest
        // _id. A folder holding 75 messages loses the 15 with the smallest _id, and one holding 60
        // or fewer loses none.
        db.execSQL("DELETE FROM mail_message WHERE account = ? AND mFolder = " +
                folderId + " AND " + ID_COLUMN + " NOT IN ( SELECT " + ID_COLUMN + " FROM"
                + " mail_message WHERE account = ? AND mFolder = " + folderId +
                " ORDER BY " + ID_COLUMN + " DESC LIMIT 60 );", new Object[]{account, account});
    }

    /**
     * Joins the remaining message ids into an unquoted comma list; ids 5 and 9 give "NOT IN (
     * 5,9)". Content and attachment rows whose message reference falls outside that list are
     * deleted. When mail_message is empty nothing is deleted at all.
     */
    private void deleteOrphanedContent(SQLiteDatabase db) {
        StringBuilder blackList = new StringBuilder();
        List<String> ids = getMessageIds(db);
        if (ids.size() > 0) {
            blackList.append(ids.get(0));
            for (int i = 1; i < ids.size(); ++i) {
                blackList.append(",").append(ids.get(i));
            }
            db.execSQL("DELETE FROM mail_message_content WHERE id NOT IN ( "
                    + blackList.toString() + ");");
            db.execSQL("DELETE FROM mais_attachments WHERE mMessageContent_id NOT IN ( "
                    + blackList.toString() + ");");
        }
    }

    /**
     * Visits each account and each of its folders in turn; an account with no folders triggers no
     * delete.
     */
    private void trimMessagesForAccounts(List<String> ids, SQLiteDatabase db) {
        for (String account : ids) {
            List<Long> folderIds = getFolderIds(account, db);
            for (long folderId : folderIds) {
                trimFolderMessages(account, folderId, db);
            }
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");

        String defaultValue = getContext().getString(R.string.default_subscript,
                getContext().getString(R.string.default_subscript_app_name));
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        // An unset key returns defaultValue itself, so only a user-changed signature is copied to
        // profiles.
        String subscript = preferences.getString("subscript", defaultValue);
        if (!subscript.equals(defaultValue)) {
            setSubscriptForAllProfiles(subscript, getContext());
        }

        trimMessagesForAccounts(getAccountIds(db), db);
        deleteOrphanedContent(db);

        db.execSQL("ALTER TABLE 'mail_message' ADD COLUMN snippet VARCHAR;");
        recreateMessageContentTable(db);
        log.v("end");
    }
}
