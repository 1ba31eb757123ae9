/*
 * Keeps, for each source, the seconds spent at each connection quality in the stats table of
 * net_stat.db, and reports them. updateStat adds seconds to one quality column of one manager's
 * row. sendSamplings runs the sampling query, sends the rows to analytics as a map, and then runs
 * the reset query.
 */
package ru.pelraro.util.analytics;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Log;

class NetworkAnalyticsSqliteHelper extends SQLiteOpenHelper {
    private static final Log log = Log.getLog(NetworkAnalyticsSqliteHelper.class);
    private final Context context;

    public NetworkAnalyticsSqliteHelper(Context context) {
        super(context, "net_stat.db", null, 1);
        this.context = context;
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE stats ( manager TEXT PRIMARY KEY, poor INTEGER DEFAULT 0, moderate INTEGER DEFAULT 0, good INTEGER DEFAULT 0, excellent INTEGER DEFAULT 0 );");
        // An UPDATE on a manager that has no row changes nothing, so rows must be present before
        // updateStat can count any time.
        for (String sql : NetworkAnalyticsContract.INIT_QUERIES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTables() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(NetworkAnalyticsContract.RESET_QUERY);
    }

    void sendSamplings() {
        Cursor cursor = null;

        try {
            cursor = getReadableDatabase().rawQuery(NetworkAnalyticsContract.SAMPLING_QUERY, null);

            Map<String, String> map = new HashMap<>();
            // The first column becomes the key and the second the value; when a key repeats, the
            // last row read wins.
            while (cursor != null && cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getString(1));
            }

            MailAppDependencies.analytics(getContext()).sendConnectionSamplings(map);

            // The reset runs only after the send returns without throwing, so a failed send keeps
            // the counts for the next attempt.
            createTables();
        } catch (Exception e) {
            log.e("sampling query error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    Context getContext() {
        return context;
    }

    void updateStat(String quality, String manager, long deltaTime) {
        try {
            getWritableDatabase().execSQL(String.format("UPDATE stats SET %1$s = %1$s + %3$d WHERE manager= '%2$s'", quality, manager, deltaTime));
        } catch (Exception e) {
            log.e("failed to exec sql", e);
        }
    }
}
