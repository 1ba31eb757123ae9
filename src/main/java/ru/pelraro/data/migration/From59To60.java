/*
 * Rewrites mail_message.priority from old raw numbers to MailPriority constants in three UPDATEs,
 * logging each affected-row count.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From58To59", logLevel = Level.D)
public class From59To60 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog(From59To60.class);
    protected From59To60(Context context) {
        super(context);
    }


    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // The finally block only logs; a failing UPDATE still throws to the caller.
        try {
            // old raw priority values
            final String highPriority = String.valueOf(1);
            final String lowPriority = String.valueOf(5);
            // The order of steps matters: everything that is neither 1 nor 5 becomes NORMAL first,
            // so the later steps see only old high and low values. Example: raw 3 becomes NORMAL,
            // raw 1 becomes HIGH, and raw 5 becomes LOW.
            final String normalPriority = String.valueOf(MailPriority.NORMAL);
            ContentValues values = new ContentValues();
            values.put("priority", normalPriority);
            // Rows whose priority is NULL are not matched, because a comparison with NULL is never
            // true in SQL, so they keep NULL.
            int affected = db.update("mail_message", values,
                    "priority != ? AND priority != ?",
                    new String[]{highPriority, lowPriority});
            log.d("update UNKNOWN count = " + affected);
            values = new ContentValues();
            values.put("priority", String.valueOf(MailPriority.HIGH));
            affected = db.update("mail_message", values, "priority = ? ",
                    new String[]{String.valueOf(highPriority)});
            log.d("update HIGH count = " + affected);
            values = new ContentValues();
            values.put("priority", String.valueOf(MailPriority.LOW));
            affected = db.update("mail_message", values, "priority = ? ",
                    new String[]{lowPriority});
            log.d("update LOW count = " + affected);
        } finally {
            log.d("finish migration");
        }
    }

}
