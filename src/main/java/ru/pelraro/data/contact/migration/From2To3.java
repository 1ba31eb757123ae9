/*
 * Rebuilds the contact table so it gains a lastname column and a UNIQUE constraint on account plus
 * email. It uses the create, copy, drop and rename sequence, because SQLite's ALTER TABLE cannot
 * add a constraint to an existing table.
 */
package ru.pelraro.data.contact.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From2To3 Contacts DB")
class From2To3 implements Migration {
    private static final Log LOG = Log.getLog(From1To2.class);

    private void updateContactTable(SQLiteDatabase db) {
        try {
            LOG.i("start migration");
            // Order matters here. lastname is added to the old table first so the INSERT ...
            // SELECT can name it, copying NULL for existing rows, and _id values are kept. Any
            // duplicate account and email pair among the old rows makes the INSERT fail on the
            // UNIQUE constraint. The old table is dropped only after the copy succeeds.
            String[] migrationStatements = {
                    "CREATE TABLE IF NOT EXISTS `contact_new` (`account` VARCHAR , `_data` VARCHAR , `email` VARCHAR , `email_words` VARCHAR , `display_name` VARCHAR , `lastname` VARCHAR , `name` VARCHAR , `name_words` VARCHAR , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `priority` INTEGER , UNIQUE (`account`,`email`) );",
                    "ALTER TABLE 'contact' add column `lastname` VARCHAR;",
                    "INSERT INTO contact_new (_id, account, _data, email, email_words, display_name, lastname, name, name_words, priority) SELECT _id, account, _data, email, email_words, display_name, lastname, name, name_words, priority FROM contact;",
                    "DROP TABLE contact;",
                    "ALTER TABLE contact_new RENAME TO contact;"
            };
            for (String statement : migrationStatements) {
                db.execSQL(statement);
            }
        } finally {
            LOG.i("finish migration");
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        updateContactTable(db);
    }
}
