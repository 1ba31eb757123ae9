/*
 * Deletes every row of the accounts table whose `_id` holds no '@', but only when
 * Authenticator.ValidAccountTypes.MAIL_RU.getValue() equals the literal checked in migrate. The
 * number of deleted rows is logged at debug level.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "From109To110", logLevel = Level.D)
public class From109To110 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog(From109To110.class);

    protected From109To110(Context context) {
        super(context);
    }

    // Removes accounts whose id is not an e-mail address
    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        if ("com.my.mail".equals(Authenticator.ValidAccountTypes.MAIL_RU.getValue())) {
            // LIKE '%@%' matches any id containing at least one '@', so 'user' is deleted and
            // 'a@b' is kept; rc is 0 when nothing matches.
            int rc = database.delete("accounts", "`_id` not LIKE '%@%'", null);
            log.d("Invalid accounts deleted: " + rc);
        }
    }
}
