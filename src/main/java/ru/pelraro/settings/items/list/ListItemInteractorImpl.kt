/*
 * Backs a list row with a SharedPreferences string. onCreate starts listening and posts the value,
 * setValue writes it, and changes of this key are reposted until onDestroy.
 */
package ru.pelraro.settings.items.list

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

internal class ListItemInteractorImpl(
    private val sharedPref: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: String
) : Interactor(), SharedPreferences.OnSharedPreferenceChangeListener, ListItemInteractor {

    private val valueChannel = createChannel<String>()

    private fun pushPreference() {
        // Falls back to defaultValue when getString returns null, so the channel always gets a
        // non-null string.
        getChannel().post(sharedPref.getString(prefKey, defaultValue) ?: defaultValue)
    }

    override fun onCreate() {
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        pushPreference()
    }

    override fun onDestroy() {
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun setValue(value: String) {
        sharedPref.edit().putString(prefKey, value).apply()
    }

    override fun getChannel(): DataChannel<String> = valueChannel

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Other keys of the same preferences file are ignored.
        if (prefKey == key) {
            pushPreference()
        }
    }
}
