/*
 * Copies old preference values into new keys of the default SharedPreferences and does not touch
 * the database handle passed to migrate. The constructor fills converters with one entry per key
 * pair, and migrate runs each entry in list order against the context from MigrationWithContext.
 * Each converter reads oldKey only when it is present and writes newKey with apply(), so missing
 * keys are skipped and old values stay in place. Converters take the key to write first and the
 * key to read second, so BooleanToBooleanConverter("push", "preference_push") copies
 * preference_push into push.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "Migration_31_to_32")
public class From31To32 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog(From31To32.class);

    /**
     * Filled once in the constructor and only read by migrate.
     */
    private final List<PrefConverter> converters = new ArrayList<PrefConverter>();

    public From31To32(Context context) {
        super(context);
        converters.add(new BooleanToBooleanConverter("screen_rotation", "preference_screen_rotation"));
        converters.add(new StringToStringConverter("subscript", "preference_mail_subscript"));
        // Reads an int and stores it as a String after integer division by 1024*1024. For example,
        // 52428800 becomes "50", and any value below 1048576 becomes "0".
        converters.add(new PrefConverter("storage_size", "preference_cache_size") {
            @Override
            void convert(Context app) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
                if (prefs.contains(oldKey)) {
                    // The default 25 is never used because contains was checked first. A stored
                    // value that is not an int makes getInt throw ClassCastException.
                    int old = prefs.getInt(oldKey, 25);
                    log.v("old value for key " + newKey + " is " + old);
                    prefs.edit().putString(newKey, (old / (1024 * 1024)) + "").apply();
                }
            }
        });
        converters.add(new BooleanToBooleanConverter("push_filtration_social", "preference_push_disale_soc_network"));
        converters.add(new BooleanToBooleanConverter("push_vibration", "preference_push_vibration"));
        // Copies the String at preference_push_sound_uri to push_sound unchanged.
        converters.add(new PrefConverter("push_sound", "preference_push_sound_uri") {
            @Override
            void convert(Context app) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
                if (prefs.contains(oldKey)) {
                    String previous = prefs.getString(oldKey, "");
                    log.v("old value for key " + newKey + " is " + previous);
                    prefs.edit().putString(newKey, previous).apply();
                }
            }
        });
        converters.add(new BooleanToBooleanConverter("push_privacy_subject", "preference_push_private_subject_of_letter"));
        converters.add(new BooleanToBooleanConverter("push_privacy_sender", "preference_push_private_hide_sender"));
        converters.add(new BooleanToBooleanConverter("push", "preference_push"));
        converters.add(new BooleanToBooleanConverter("push_border_all_time", "preference_push_all_time"));
        converters.add(new BooleanToBooleanConverter("push_border_all_time", "preference_push_all_time"));
        // Splits the String at preference_push_time at its first hyphen. The part before goes to
        // push_border_from and the part after goes to push_border_to, both written in one edit.
        converters.add(new PrefConverter("push_border_from", "preference_push_time") {
            @Override
            void convert(Context app) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
                if (prefs.contains(oldKey)) {
                    String oldValue = prefs.getString(oldKey, "");
                    log.v("old value for key " + newKey + " is " + oldValue);
                    // A value without a hyphen leaves both target keys unset.
                    if (!oldValue.contains("-")) {
                        return;
                    }
                    String from = extractFrom(oldValue);
                    log.v("from " + from);

                    String to = extractTo(oldValue);
                    log.v("to " + to);
                    // For example, "22:00-07:00" gives push_border_from "22:00" and push_border_to
                    // "07:00", while "1-2-3" gives "1" and "2-3".
                    prefs.edit().putString(newKey, from)
                            .putString("push_border_to", to)
                            .apply();

                }
            }

            private String extractTo(String oldValue) {
                return oldValue.substring(oldValue.indexOf("-") + 1);
            }

            private String extractFrom(String oldValue) {
                return oldValue.substring(0, oldValue.indexOf("-"));
            }
        });
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        // A converter that throws stops the loop, and values already applied by earlier converters
        // stay written.
        for (PrefConverter converter : converters) {
            log.d("convert " + converter.oldKey + " to " + converter.newKey);
            Context context = getContext();
            converter.convert(context);
        }
    }

    /**
     * Copies a String value; getString throws ClassCastException if the old key holds another
     * type.
     */
    private static final class StringToStringConverter extends PrefConverter {
        public StringToStringConverter(String newKey, String oldKey) {
            super(newKey, oldKey);
        }

        @Override
        void convert(Context app) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            if (prefs.contains(oldKey)) {
                String old = prefs.getString(oldKey, "");
                log.v("old value for key " + newKey + " is " + old);
                prefs.edit().putString(newKey, old).apply();
            }
        }
    }

    /**
     * Copies a boolean value; the false default is unreachable because contains is checked first.
     */
    private static final class BooleanToBooleanConverter extends PrefConverter {
        public BooleanToBooleanConverter(String newKey, String oldKey) {
            super(newKey, oldKey);
        }

        @Override
        void convert(Context app) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            if (prefs.contains(oldKey)) {
                boolean old = prefs.getBoolean(oldKey, false);
                log.v("old value for key " + newKey + " is " + old);
                prefs.edit().putBoolean(newKey, old).apply();
            }
        }
    }

    /**
     * Holds one pair of old and new keys. The constructor takes newKey before oldKey.
     */
    static abstract class PrefConverter {
        final String oldKey;
        final String newKey;

        public PrefConverter(String newKey, String oldKey) {
            this.oldKey = oldKey;
            this.newKey = newKey;
        }

        abstract void convert(Context app);
    }
}
