/*
 * Resets the archive preference to false, adds a last_message_id column to folder, and then fills
 * it for every folder of every mailbox profile. The nested UpdateLastMessageID holds the database
 * handle. For each login it lists the folder ids, queries a maximum message id per folder and
 * writes it back when one is found.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From58To59", logLevel = Level.D)
public class From58To59 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog(From58To59.class);
    protected From58To59(Context context) {
        super(context);
    }


    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // The finally block only logs; any exception from the ALTER or the updates still reaches
        // the caller.
        try {
            log.d("start migration");
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("archive", false).apply();
            // The column must exist before the per-folder updates below write to it. A second run
            // fails here with a duplicate-column error.
            db.execSQL("ALTER TABLE 'folder' add column 'last_message_id' VARCHAR;");
            log.d("column added");
            // Profiles come from the application's DataManager, so the context's application
            // context must be a MailApplication.
            DataManager dataManager = ((MailApplication)getContext().getApplicationContext()).getDataManager();
            UpdateLastMessageID updateLastMessageID = new UpdateLastMessageID(db);
            List<MailboxProfile> profiles = dataManager.getAllProfiles();
            for (MailboxProfile profile : profiles) {
                updateLastMessageID.updateFolderLastMessageIds(profile.getLogin());
            }
            log.d("update lastid ok");
        } finally {
            log.d("finish migration");
        }
    }

    /**
     * Bound to one database handle for the whole migration and private to this migration.
     */
    private static class UpdateLastMessageID {
        private final SQLiteDatabase database;

        private UpdateLastMessageID(SQLiteDatabase database) {
            this.database = database;
        }

        /**
         * Returns the _id of every folder whose account equals the login, in query order, or an
         * empty list when the login has none.
         */
        private ArrayList<Long> loadFolderIds(String login) {
            Cursor cursor = null;
            final ArrayList<Long> result = new ArrayList<>();
            try {
                cursor = database.query("folder", new String[]{"_id"}, "account=?", new String[]{login}, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        final long id = cursor.getLong(cursor.getColumnIndex("_id"));
                        result.add(id);
                    } while (cursor.moveToNext());
                }
            } finally {
                if(cursor != null) {
                    cursor.close();
                }
            }

            return result;
        }

        /**
         * Reads the first column of the single aggregate row as text. null is returned when that
         * value is NULL, and the caller then skips the folder.
         */
        private String findMaxMessageId(Long folderId, String login) {
            Cursor maxIdCursor = null;
            String idString = null;
            try {
                maxIdCursor = database.query("mail_message", new String[]{"MAX('_id')"}, "\'mFolder\' = ?", new String[]{String.valueOf(folderId)}, null, null, null);
                if(maxIdCursor.moveToFirst()) {
                    idString = maxIdCursor.getString(0);
                }
            } finally {
                if(maxIdCursor != null) {
                    maxIdCursor.close();
                }
            }
            log.d("max id=" + idString + "  folder="+ folderId);
            return idString;
        }

        /**
         * A null maximum means there is nothing to write, so no UPDATE is issued.
         */
        private void updateLastMessageId(Long folderId, String login, String maxId) {
            if(maxId != null) {
                database.execSQL("UPDATE \'folder\' SET \'last_message_id\' = \'"+ maxId + "\' " + "WHERE \'mFolder\' = "+ folderId +" AND \'account\' = " + login + " ;");
                log.d("update max id="+ maxId + "  folder="+ folderId);
            }

        }

        /**
         * Issues one lookup and at most one UPDATE per folder of the login.
         */
        public void updateFolderLastMessageIds(String login) {
            ArrayList<Long> folderIds = loadFolderIds(login);
            for (Long folderId : folderIds) {
                final String maxId = findMaxMessageId(folderId, login);
                updateLastMessageId(folderId, login, maxId);
            }
        }
    }
}
