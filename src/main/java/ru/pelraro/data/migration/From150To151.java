/*
 * Adds nine nullable VARCHAR columns to send_message_persist_parameters, all but html_body_factory
 * prefixed linked_, and rows that already exist read NULL in each new column.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From150To151 implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // SQLite's ALTER TABLE ADD COLUMN throws when the column already exists, so running this
        // migration a second time fails at its first statement.
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN linked_html_body VARCHAR;");
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN linked_cc VARCHAR;");
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN linked_bcc VARCHAR;");
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN linked_attach_meta VARCHAR;");
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN linked_date VARCHAR;");
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN linked_from VARCHAR;");
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN html_body_factory VARCHAR;");
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN linked_to VARCHAR;");
        db.execSQL("ALTER TABLE send_message_persist_parameters ADD COLUMN linked_subj VARCHAR;");

    }

}
