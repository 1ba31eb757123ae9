/*
 * Runs the From122To123 sound migration again when push_sound is FILE but no push_sound_file_name
 * preference exists, which a successful From122To123 copy would have written. From122To123 checks
 * the FILE condition itself as well; the check here only narrows when it runs.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From124To125 extends MigrationWithContext implements Migration {

    public From124To125(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String sound = sharedPreferences.getString("push_sound", "");
        if (TextUtils.equals(sound, "FILE") && !sharedPreferences.contains("push_sound_file_name")) {
            From122To123 from122To123 = new From122To123(getContext());
            from122To123.migrate(database);
        }

    }
}
