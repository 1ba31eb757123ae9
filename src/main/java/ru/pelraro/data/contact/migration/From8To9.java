/*
 * Creates the socials table used for contacts' social network profiles, with one CREATE TABLE, and
 * logs the start and, through finally, the finish.
 */
package ru.pelraro.data.contact.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.util.log.Log;

/**
 * The table of the contacts' social network profiles.
 */
public class From8To9 implements Migration {

    private static final Log LOG = Log.getLog(From8To9.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            LOG.i("start migration");
            // Table and column names repeat Social's constants; social_contact holds the contact
            // id, and IF NOT EXISTS keeps the statement from failing when the table already
            // exists.
            String[] statements = {
                    "CREATE TABLE IF NOT EXISTS `socials_table_name` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `social_contact` BIGINT , `social_account` VARCHAR , `social_display_name` VARCHAR , `social_type` VARCHAR );"
            };
            for (String statement : statements) {
                db.execSQL(statement);
            }
        } finally {
            LOG.i("finish migration");
        }
    }
}
