/*
 * Adds email_words and name_words columns to the contact table and fills them for every existing
 * row from that row's email and name, using Contact's word helpers. migrate first runs both ALTER
 * statements and then walks the rows ordered by _id, issuing one UPDATE per row, so the columns
 * exist before any row is written.
 */
package ru.pelraro.data.contact.migration;

import android.content.ContentValues;
import android.database.Cursor;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.migration.Migration;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "From1To2 Contacts DB")
class From1To2 implements Migration {

    private static final Log LOG = Log.getLog(From1To2.class);

    /**
     * An empty table makes moveToFirst return false, so nothing is updated. The cursor is closed
     * in finally even when an update throws partway through.
     */
    private void setEmailAndNameWords(SQLiteDatabase db) {
        Cursor contact = null;
        try {
            contact = db.query("contact", null, null, null, null, null, "_id");
            if (contact.moveToFirst()) {
                do {
                    long id = contact.getLong(contact.getColumnIndex("_id"));
                    String emailWords = Contact.getEmailWords(contact.getString(contact.getColumnIndex("email")));
                    String nameWords = Contact.getNameWords(contact.getString(contact.getColumnIndex("name")));
                    updateContactFilteringWords(db, id, emailWords, nameWords);
                } while (contact.moveToNext());
            }
        } finally {
            if (contact != null) {
                contact.close();
            }
        }
    }

    private void updateContactFilteringWords(SQLiteDatabase db, long id, String newEmail_words, String newName_words) {
        ContentValues valuesToUpdate = new ContentValues();
        valuesToUpdate.put("email_words", newEmail_words);
        valuesToUpdate.put("name_words", newName_words);
        // The id comes from the long _id column, so for id 42 the clause is _id='42'.
        String whereClause = "_id='" + id + "'";
        db.update("contact", valuesToUpdate, whereClause, null);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {

        try {
            LOG.i("start migration");
            // The two columns are added by separate statements, each run by its own execSQL call;
            // the finish message is logged in finally whether or not a statement throws.
            String[] newColumnExpressions = {"ALTER TABLE contact ADD COLUMN email_words STRING;",
                    "ALTER TABLE contact ADD COLUMN name_words STRING;"};
            for (String statement : newColumnExpressions) {
                db.execSQL(statement);
            }
            setEmailAndNameWords(db);
        } finally {
            LOG.i("finish migration");
        }
    }
}
