/*
 * Relays shared-preference change events to the static
 * BaseMailMessagesAdapter.onPreferenceChanged, passing the bound adapter, the preferences and the
 * changed key so that handler decides what a setting change means for the adapter.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.SharedPreferences;

public final class MailMessagesPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final BaseMailMessagesAdapter adapter;

    public MailMessagesPreferenceListener(BaseMailMessagesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        BaseMailMessagesAdapter.onPreferenceChanged(this.adapter, sharedPreferences, key);
    }
}
