/*
 * Creates the contact_phone table, where each row holds a contact reference, a type code and a
 * phone number under its own autoincrement _id. IF NOT EXISTS leaves an existing table untouched
 * on a rerun.
 */
package ru.pelraro.data.contact.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From3To4 Contacts DB")
class From3To4 implements Migration {
    private static final Log LOG = Log.getLog(From1To2.class);

    private void updateContactTable(SQLiteDatabase db) {
        try {
            LOG.i("start migration");
            String createContactPhoneTable = "CREATE TABLE IF NOT EXISTS `contact_phone` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `contact` BIGINT , `type` INTEGER , `phone_number` VARCHAR );";
            db.execSQL(createContactPhoneTable);
        } finally {
            // The finish message is logged in finally, so it appears even when the CREATE
            // statement throws.
            LOG.i("finish migration");
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        updateContactTable(db);
    }
}
