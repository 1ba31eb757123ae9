/*
 * Adds a nullable VARCHAR labels column to the contact table with one ALTER TABLE, logging the
 * start and, through finally, the finish even when the statement fails.
 */
package ru.pelraro.data.contact.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.util.log.Log;

/**
 * Contacts get their labels.
 */
public class From7To8 implements Migration {

    private static final Log LOG = Log.getLog(From7To8.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            LOG.i("start migration");
            String[] statements = {
                    "ALTER TABLE `contact` ADD COLUMN `labels` VARCHAR;"
            };
            for (String statement : statements) {
                db.execSQL(statement);
            }
        } finally {
            LOG.i("finish migration");
        }
    }
}
