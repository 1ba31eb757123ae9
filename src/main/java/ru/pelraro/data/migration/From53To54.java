/*
 * Converts push-filter preferences saved as JSON array strings into native string sets under the
 * same keys. migrate asks the application's DataManager for all mailbox profiles and gets two
 * folder-filter keys per login from AccountFoldersPushFiltersKeyStore. It then adds four fixed
 * social and coupon filter keys. Each key goes through convertStringPrefToSet, which uses
 * parseJsonSet to read the JSON.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccountFoldersPushFiltersKeyStore;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@SuppressWarnings("deprecation")
@LogConfig(logTag = "From53To54", logLevel = Level.D)
public class From53To54 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog(From53To54.class);

    public From53To54(Context context) {
        super(context);
    }

    /**
     * Keys that are absent or hold an empty string are skipped. getString throws
     * ClassCastException if the key already holds a string set, so every key passed in must still
     * be in string form.
     */
    private void convertStringPrefToSet(SharedPreferences sharedPreferences, String key) {
        String jsonSet = sharedPreferences.getString(key, "");
        if(!TextUtils.isEmpty(jsonSet)) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putStringSet(key, parseJsonSet(jsonSet));
            edit.apply();
        }
    }

    /**
     * Each element is stored by its toString, so ["a","b","a"] gives {a, b} and [1,2] gives
     * {"1","2"}. On malformed JSON the error is logged and an empty set is returned, and that
     * empty set then replaces the stored string.
     */
    private Set<String> parseJsonSet(final String jsonArray) {
        final Set<String> set = new HashSet<>();
        try {
            final JSONArray JSONArray = new JSONArray(jsonArray);
            for (int i = 0; i < JSONArray.length(); ++i) {
                set.add(JSONArray.get(i).toString());
            }
        } catch (JSONException e) {
            log.e(e.getMessage(), e);
        }
        return set;
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        final List<MailboxProfile> allProfiles = ((MailApplication) getContext().getApplicationContext()).getDataManager().getAllProfiles();
        for (final MailboxProfile allProfile : allProfiles) {
            final AccountFoldersPushFiltersKeyStore keyStore = new AccountFoldersPushFiltersKeyStore(allProfile.getLogin());
            convertStringPrefToSet(sharedPreferences, keyStore.getFolderSetKey());
            convertStringPrefToSet(sharedPreferences, keyStore.getReservedFolderSetKey());
        }
        // These filter keys are shared by all accounts rather than derived from a login.
        convertStringPrefToSet(sharedPreferences, "push_filtration_social_set");
        convertStringPrefToSet(sharedPreferences, "push_filtration_social_set_reserved");
        convertStringPrefToSet(sharedPreferences, "push_filtration_coupon_set");
        convertStringPrefToSet(sharedPreferences, "push_filtration_coupon_set_reserved");
    }
}
