/*
 * Adds is_reply and is_forward flag columns to mail_thread_representation and logs each SQL text
 * at debug level before executing it.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From74To75 migration", logLevel = Level.D)
public class From74To75 extends MigrationWithContext implements Migration {

    private final static Log log = Log.getLog(From74To75.class);

    protected From74To75(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {

        // SQLite gives BOOLEAN numeric affinity, and default 0 fills the column for every existing
        // thread row, so readers see false rather than NULL.
        final String columnQuery1 = "ALTER TABLE mail_thread_representation add column is_reply BOOLEAN default 0;";
        final String columnQuery2 = "ALTER TABLE mail_thread_representation add column is_forward BOOLEAN default 0;";

        log.d("start migration");
        log.d("sql : " + columnQuery1);
        // The second statement runs only if this one succeeds, since execSQL throws on error.
        db.execSQL(columnQuery1);
        log.d("sql : " + columnQuery2);
        db.execSQL(columnQuery2);
        log.d("columns added");
    }
}
