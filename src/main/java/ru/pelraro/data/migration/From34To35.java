/*
 * Rewrites the stored push border start and end times in the default SharedPreferences as longs
 * packed by TimePreference.packTime, then sends settings for all accounts through SettingsUtil.
 * convertTimePreference handles a value stored either as an "hour:minute" String or as a long of
 * milliseconds. Any Throwable, such as a parse error, removes both keys instead of leaving a
 * half-converted pair.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.sql.SQLException;
import java.util.Calendar;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.ui.fragments.settings.TimePreference;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.SettingsUtil;

@LogConfig(logLevel = Level.V, logTag = "Migration_34_to_35")
public class From34To35 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(From34To35.class);

    public From34To35(Context context) {
        super(context);
    }

    private String extractHour(String time) {
        return time.substring(0, time.indexOf(":"));
    }

    private String extractMinute(String time) {
        return time.substring(time.indexOf(":") + 1);
    }

    /**
     * Reads and overwrites newKey only, and does nothing when that key is absent or holds an empty
     * string.
     */
    protected void convertTimePreference(SharedPreferences source, String newKey,
                                         String oldKey) {
        if (source.contains(newKey)) {
            log.v("there is value for " + newKey + " has been specified");
            try {
                // getString throws ClassCastException when the key holds a long, which routes to
                // the catch branch below.
                String oldValue = source.getString(newKey, null);
                log.v("oldValue is " + oldValue);
                if (!TextUtils.isEmpty(oldValue)) {
                    // For "22:30" this gives hour 22 and minute 30. A value with no colon or with
                    // non-digits throws, and the exception propagates to migrate.
                    int hour = Integer.parseInt(extractHour(oldValue));
                    int minute = Integer.parseInt(extractMinute(oldValue));
                    log.v("old hour " + hour + " min " + minute);
                    long newValue = TimePreference.packTime(hour, minute);
                    log.v("new time " + newValue);

                    source.edit().putLong(newKey, newValue).apply();
                }
            } catch (ClassCastException e) {

                // The long is read as epoch milliseconds and split into hour of day and minute in
                // the device's default time zone.
                long oldValue = source.getLong(newKey, 0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(oldValue);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                log.v("old hour " + hour + " min " + minute);

                long newValue = TimePreference.packTime(hour, minute);
                log.v("new time " + newValue);
                source.edit().putLong(newKey, newValue).apply();
            }
        }

    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        try {
            log.i("migration started");

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            convertTimePreference(prefs, "push_border_from", "push_border_start");
            convertTimePreference(prefs, "push_border_to", "push_border_end");

            // Settings are sent only after both keys are converted. If sending throws, the catch
            // still removes both keys.
            SettingsUtil.sendSettingsAllAccounts(getContext());
            log.i("It's ok with push border settings...");
        } catch (Throwable e) {
            log.i("ooops... there are some errors");
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .remove("push_border_from")
                    .remove("push_border_to")
                    .apply();
            log.d("Push border settings has been resetted");
        } finally {
            log.i("settings send request posted...");
            log.i("migration finished");
        }
    }
}
