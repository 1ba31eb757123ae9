/*
 * Signature settings screen. The base activity calls addAccountCategory for each account, and each
 * call adds to the root one dialog preference, titled with the login and keyed through
 * AccountSubscriptPreference. Opening the screen sends a view event. A saved edit sends a change
 * event only when the text differs from what is stored.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SubscriptPreferenceActivity")
public class SubscriptPreferenceActivity extends BaseAccountPreferenceActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.mapp_set_other_subscript);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported on every onCreate, including recreation after a configuration change.
        MailAppDependencies.analytics(getApplicationContext()).settingsSignatureView();
    }

    @Override
    protected void addAccountCategory(PreferenceScreen root, final MailboxProfile profile, int count) {
        DialogPreference view = new AccountSubscriptPreference(this, profile.getLogin());
        view.setKey(AccountSubscriptPreference.getSubscriptPreferenceKey(profile.getLogin()));
        view.setTitle(profile.getLogin());
        view.setDialogTitle(profile.getLogin());
        view.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Context context = preference.getContext();
                // Compares the stored signature for this login with the new text, so re-saving
                // unchanged text sends no event; the change is accepted either way.
                if (!BaseSettingsActivity.getAccountSubscript(context, profile.getLogin()).equals((String) newValue)) {
                    MailAppDependencies.analytics(context).onUserChangeSubscription();
                }
                return true;
            }
        });
        root.addPreference(view);
    }
}
