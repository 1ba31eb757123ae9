package ru.pelraro.data.sqlitehelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteException;

import ru.pelraro.data.dao.BaseDaoCreator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SecureOrmLiteSqliteOpenHelper")
public abstract class SecureOrmLiteSqliteOpenHelper extends CachedDaoSqliteOpenHelper {

    private static final Log LOG = Log.getLog(SecureOrmLiteSqliteOpenHelper.class);
    private static final String PREFS_NAME = "vacuum_log";
    /**
     * 1000·60·60·24 = 86,400,000 milliseconds.
     */
    private static final long VACUUM_PERIOD_MS = 1000 * 60 * 60 * 24; // 24 hours
    private final SharedPreferences mSharedPreferences;


    public SecureOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, Map<Class, BaseDaoCreator<?, ?>> updatableDaoList) {
        super(context, databaseName, factory, databaseVersion, updatableDaoList);
        mSharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Read-only databases are skipped, since VACUUM rewrites the file.
     */
    private void checkVacuum(SQLiteDatabase database) {
        if (database.isReadOnly() || !isItTimeToPerformVacuum(database)) {
            LOG.i(String.format("Vacuum in %s cancelled.", database.getPath()));
            return;
        }

        performVacuum(database);
    }

    /**
     * Encoding the path turns its separators into escape sequences, which gives one flat
     * preference key per database file.
     */
    private String getEncodedDbName(SQLiteDatabase database) {
        return Uri.encode(database.getPath());
    }

    private boolean isItTimeToPerformVacuum(SQLiteDatabase database) {
        final long lastVacuumDateMs = mSharedPreferences.getLong(getEncodedDbName(database), 0);

        // A stored 0 means no time has been recorded yet. The first check only records the current
        // time, so the earliest vacuum comes a full period later.
        if (lastVacuumDateMs == 0) {
            markVacuumAsDone(database);
            return false;
        }

        // For example, a last vacuum at 1,000,000 and a current time of 87,400,000 give a
        // difference of exactly 86,400,000, so the vacuum is due.
        return System.currentTimeMillis() - lastVacuumDateMs >= VACUUM_PERIOD_MS;
    }

    private void markVacuumAsDone(SQLiteDatabase database) {
        mSharedPreferences.edit().putLong(getEncodedDbName(database), System.currentTimeMillis()).apply();
    }

    private void performVacuum(SQLiteDatabase database) {
        final String databasePath = database.getPath();
        final long startTimeInMs = System.currentTimeMillis();

        LOG.i(String.format("Vacuum started in %s", databasePath));

        try {
            runRawQuery(database, "VACUUM");
            final long endTimeInMs = System.currentTimeMillis();
            final float executionTimeInSeconds = (endTimeInMs - startTimeInMs) / 1000.0f;
            LOG.i(String.format("Vacuum in %s complete. Total execution time: %f seconds", databasePath, executionTimeInSeconds));
        } catch (SQLiteException e) {
            LOG.i(String.format("Vacuum in %s failed with exception %s", databasePath, e));
        } finally {
            // Because the mark is written in finally, a failed vacuum is also not retried until
            // another period has passed.
            markVacuumAsDone(database);
        }
    }

    private void runRawQuery(SQLiteDatabase database, String query) {
        final Cursor cursor = database.rawQuery(query, null);
        try {
            cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void setPragma(SQLiteDatabase database, String pragma, String value) {
        try {
            runRawQuery(database, String.format("PRAGMA %s = %s", pragma, value));
            LOG.i(String.format("Pragma %s set to %s for %s", pragma, value, database.getPath()));
        } catch (SQLiteException e) {
            LOG.e(String.format("Pragma %s cannot be set to %s for %s due to exception", pragma, value, database.getPath()), e);
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Following PRAGMAs are set on each database connection, see
        // http://sqlite.org/pragma.html#pragma_secure_delete

        // Rollback journal is deleted at the end of each transaction
        setPragma(db, "journal_mode", "delete");
        // SQLite overwrites deleted content with zeros
        setPragma(db, "secure_delete", "true");
    }
}
