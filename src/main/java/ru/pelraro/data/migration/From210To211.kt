/*
 * Changes one shared preference rather than the schema: when key_pref_dark_theme_enabled_from
 * holds legacy, it is set to leeloo.
 */
package ru.pelraro.data.migration

import android.content.Context
import android.preference.PreferenceManager
import org.sqlite.database.sqlite.SQLiteDatabase

class From210To211(context: Context) : MigrationWithContext(context), Migration {

    override fun migrate(database: SQLiteDatabase?) {
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        // takeIf yields null for a missing key or any other value, so only the exact string legacy
        // leads to the write.
        val theme = settings.getString("key_pref_dark_theme_enabled_from", null)
            ?.takeIf {
                it == "legacy"
            }
        if (theme != null) {
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            settings.edit()
                .putString("key_pref_dark_theme_enabled_from", "leeloo")
                .apply()
        }
    }

    companion object
}
