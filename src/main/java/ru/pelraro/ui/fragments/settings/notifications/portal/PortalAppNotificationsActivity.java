/*
 * Builds the preference screen in code for the app whose id arrives in the intent, and finishes at
 * once if PortalKit has no such app. Row 0 is the app's switch and every later row is one tag's
 * switch. None of them persist to shared preferences: each takes its state from
 * PortalNotificationsSettings and writes changes straight back to it. Turning the app switch off
 * disables the tag rows without unchecking them, which depends on the app row staying at index 0.
 * Each onStop asks the push transport to sync the portal apps.
 */
package ru.pelraro.ui.fragments.settings.notifications.portal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import androidx.annotation.NonNull;

import ru.pelraro.portal.app.adapter.TabAppAdapter;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;
import ru.pelraro.portal.app.adapter.notifications.tags.Tag;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.utils.Locator;

/**
 * The notification settings of one portal app: the app's switch, then one switch for each kind
 * (tag) of its notifications. The push server is brought in line when the screen is left.
 */
public class PortalAppNotificationsActivity extends BaseSettingsActivity {

    private static final String EXTRA_APP_ID = "extra_app_id";

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String appId) {
        // The id must be a key of PortalKit's apps, or the screen closes as soon as it is created.
        return new Intent(context, PortalAppNotificationsActivity.class).putExtra(EXTRA_APP_ID, appId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        TabAppAdapter app = PortalKit.getInstance().getApps().get(appId);
        if (app == null) {
            finish();
            // finish does not end onCreate by itself; without the return, the rest would run with
            // a null app.
            return;
        }
        setTitle(app.getTitle());
        final PortalNotificationsSettings settings = Portal.Notifications.getSettings();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        final CheckBoxPreference appPreference = new CheckBoxPreference(this);
        // Not persistent, so the checked state comes only from the settings value set just below,
        // never from shared preferences.
        appPreference.setPersistent(false);
        appPreference.setTitle(app.getTitle());
        appPreference.setChecked(settings.isEnabled(appId));
        screen.addPreference(appPreference);

        for (final Tag tag : app.getNotifications().getTags()) {
            CheckBoxPreference tagPreference = new CheckBoxPreference(this);
            tagPreference.setPersistent(false);
            tagPreference.setTitle(tag.getTitle());
            tagPreference.setChecked(settings.isTagEnabled(appId, tag));
            tagPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // A CheckBoxPreference passes its new state as a Boolean; returning true lets
                    // the box take that state.
                    settings.setTagEnabled(appId, tag, (Boolean) newValue);
                    return true;
                }
            });
            screen.addPreference(tagPreference);
            // Each tag row starts enabled only if the app switch is checked at build time.
            tagPreference.setEnabled(appPreference.isChecked());
        }
        appPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = (Boolean) newValue;
                settings.setEnabled(appId, enabled);
                PreferenceScreen screen = getPreferenceScreen();
                // The loop starts at 1 to leave the app row itself enabled and covers every row
                // after it, which are all tag rows. getPreferenceScreen returns the screen set at
                // the end of onCreate.
                for (int i = 1; i < screen.getPreferenceCount(); i++) {
                    screen.getPreference(i).setEnabled(enabled);
                }
                return true;
            }
        });
        setPreferenceScreen(screen);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs each time the screen stops, not only when it finishes, so changes are handed
        // to the push transport even if the user just leaves the app.
        Locator.from(this).locate(PushComponent.class).getPusherTransport().syncPortalAppsIfNeeded();
    }
}
