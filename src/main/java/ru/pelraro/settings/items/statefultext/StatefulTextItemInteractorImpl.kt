/*
 * Publishes a boolean preference to a channel: onCreate registers for changes and posts the
 * current value, later edits to the matching key post again, and onDestroy unregisters.
 */
package ru.pelraro.settings.items.statefultext

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

internal class StatefulTextItemInteractorImpl(
    private val sharedPref: SharedPreferences,
    private val prefKey: String
) : Interactor(), SharedPreferences.OnSharedPreferenceChangeListener, StatefulTextItemInteractor {

    private val stateChannel = createChannel<Boolean>()

    private fun pushPreference() {
        // A missing key reads as true, so an item with no stored value posts true.
        val isOn = sharedPref.getBoolean(prefKey, true)
        getChannel().post(isOn)
    }

    override fun onCreate() {
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        // Load state initially
        pushPreference()
    }

    override fun onDestroy() {
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun getChannel(): DataChannel<Boolean> = stateChannel

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes to other keys in the same preferences are ignored, and a null key never matches.
        if (prefKey == key) {
            pushPreference()
        }
    }
}
