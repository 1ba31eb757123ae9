/*
 * Do-not-disturb settings screen where a top switch controls whether the preference list below is
 * shown. Both the switch and the mode preference report their changes to analytics. On creation
 * the list's visibility follows the stored switch state, so a disabled mode starts with the list
 * hidden.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.CompoundButton;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PushDontDisturbSettingsActivity")
public class PushDontDisturbSettingsActivity extends SwitchActivity {

	private void setListVisibility(boolean visible){
		if (visible) {
            getListView().setVisibility(View.VISIBLE);
        } else {
        	// INVISIBLE hides the list but keeps its layout space, unlike GONE.
        	getListView().setVisibility(View.INVISIBLE);
        }
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        setListVisibility(isChecked);
        MailAppDependencies.analytics(getApplicationContext()).notificationsDoNotDisturbAction(Boolean.toString(isChecked));
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.push_dont_disturb_preference);
        setTitle(R.string.mapp_set_notif_dont_disturb);
		addSwitchView();
		setListVisibility(isStoredChecked());
        findPreference("prefs_key_push_disturb_mode").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                MailAppDependencies.analytics(getApplicationContext()).notificationsDoNotDisturbAction(o.toString());
                // Returning true lets the new mode value be accepted and stored.
                return true;
            }
        });
        MailAppDependencies.analytics(getApplicationContext()).notificationsDoNotDisturbView();
    }
}
