/*
 * Empties the contact_phone table, removing every stored number while keeping the table itself.
 * Start and finish are logged around the delete, and the finish message is written even if it
 * throws.
 */
package ru.pelraro.data.contact.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.migration.Migration;
import ru.pelraro.util.log.Log;

public class From4To5 implements Migration {

    private static final Log LOG = Log.getLog(From4To5.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            LOG.i("start migration");
            String deleteAllNumbersFromPhoneTable = "DELETE FROM 'contact_phone';";
            db.execSQL(deleteAllNumbersFromPhoneTable);
        } finally {
            LOG.i("finish migration");
        }
    }
}
