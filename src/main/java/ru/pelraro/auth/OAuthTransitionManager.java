package ru.pelraro.auth;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Whether accounts move from password sign-in to OAuth: on unless turned off in the app's settings
 * ("oauth_transition_enabled").
 */
public class OAuthTransitionManager {

    static final String PREF_TRANSITION_ENABLED = "oauth_transition_enabled";

    private final Context context;

    public OAuthTransitionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isTransitionEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_TRANSITION_ENABLED, true);
    }
}
