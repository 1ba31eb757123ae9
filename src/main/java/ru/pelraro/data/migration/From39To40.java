/*
 * Clears the reply and forward plain-text bodies of every stored message content row by setting
 * both columns to NULL, leaving all other columns and rows as they are.
 */
package ru.pelraro.data.migration;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From39To40")
public class From39To40 implements Migration {
    private static final Log log = Log.getLog(From39To40.class);

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        //removing re and fwd plain content
        db.execSQL("UPDATE 'mail_message_content' SET let_body_re_plain = NULL, let_body_fwd_plain = null;");
        log.v("end");
    }
}
