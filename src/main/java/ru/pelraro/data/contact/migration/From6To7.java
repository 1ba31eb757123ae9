/*
 * Adds seven nullable VARCHAR columns to the contact table, gender, address, comment, birthday,
 * company, job_title and boss, one ALTER TABLE each, run in array order and logged at start and
 * finish.
 */
package ru.pelraro.data.contact.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.util.log.Log;

/**
 * Contacts get the fields of the address book card.
 */
public class From6To7 implements Migration {

    private static final Log LOG = Log.getLog(From6To7.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            LOG.i("start migration");
            String[] statements = {
                    "ALTER TABLE `contact` ADD COLUMN `gender` VARCHAR;",
                    "ALTER TABLE `contact` ADD COLUMN `address` VARCHAR;",
                    "ALTER TABLE `contact` ADD COLUMN `comment` VARCHAR;",
                    "ALTER TABLE `contact` ADD COLUMN `birthday` VARCHAR;",
                    "ALTER TABLE `contact` ADD COLUMN `company` VARCHAR;",
                    "ALTER TABLE `contact` ADD COLUMN `job_title` VARCHAR;",
                    "ALTER TABLE `contact` ADD COLUMN `boss` VARCHAR;"
            };
            for (String statement : statements) {
                // A failing statement ends the loop; the columns already added stay added, the
                // finally block still logs the finish, and the SQL error reaches the caller.
                db.execSQL(statement);
            }
        } finally {
            LOG.i("finish migration");
        }
    }
}
