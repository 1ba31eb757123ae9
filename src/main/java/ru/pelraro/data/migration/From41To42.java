/*
 * Copies a customised global signature ("subscript") preference into per-profile keys, then
 * reshapes the message table. migrate reads the global value and compares it with the formatted
 * default. Only when they differ does it write the value under each profile's login-derived key
 * through setSubscriptForAllProfiles. It then adds a snippet column to mail_message and deletes
 * every row of that table.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.sql.SQLException;
import java.util.Collection;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.AccountSubscriptPreference;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "From41To42")
public class From41To42 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(From41To42.class);
    public From41To42(Context context) {
        super(context);
    }

    /**
     * Profiles come from the application's data manager, so the application context must be a
     * MailApplication. Each profile gets its own edit() and apply(), and an empty profile
     * collection writes nothing.
     */
    private void setSubscriptForAllProfiles(String subscript, Context context) {
        Collection<MailboxProfile> profiles = ((MailApplication) context.getApplicationContext())
                .getDataManager().getAllProfiles();
        for (MailboxProfile profile : profiles) {
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                    .edit()
                    .putString(AccountSubscriptPreference
                                    .getSubscriptPreferenceKey(profile.getLogin()),
                            subscript)
                    .apply();
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        log.v("start");
        String defaultValue = getContext().getString(R.string.default_subscript,
                getContext().getString(R.string.default_subscript_app_name));
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        // When the user never set the key, getString returns defaultValue itself, the equality
        // check holds and no profile is written.
        String subscript = preferences.getString("subscript", defaultValue);
        if (!subscript.equals(defaultValue)) {
            setSubscriptForAllProfiles(subscript, getContext());
        }
        db.execSQL("ALTER TABLE 'mail_message' ADD COLUMN snippet VARCHAR;");
        // With no WHERE clause this empties mail_message completely, after the snippet column has
        // been added.
        db.execSQL("DELETE FROM 'mail_message'" + ";");
        log.v("end");
    }
}
