/*
 * Creates mails_money_attachments, a table of string and integer fields keyed by an autoincrement
 * _id, with every other column nullable. IF NOT EXISTS turns the statement into a no-op when the
 * table is present, so an existing table keeps whatever schema it already had.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From157To158 implements Migration {


    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("CREATE TABLE IF NOT EXISTS `mails_money_attachments` ("
                + "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "`tr_id` VARCHAR , "
                + "`tr_state` VARCHAR , "
                + "`message_content` INTEGER , "
                + "`send_mail_persist_params` INTEGER, "
                + "`int_state` VARCHAR, "
                + "`amount` VARCHAR , "
                + "`account` VARCHAR , "
                + "`phone` VARCHAR , "
                + "`expires` INTEGER , "
                + "`currency` VARCHAR , "
                + "`card_type` VARCHAR "
                + ")");
    }
}
