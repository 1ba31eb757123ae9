/*
 * Backs a checkbox row with a SharedPreferences boolean. onCreate starts listening and posts the
 * current value, toggle writes the negation, and each change of this key is reposted until
 * onDestroy.
 */
package ru.pelraro.settings.items.checkbox

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

open class CheckboxInteractorImpl(
    private val sharedPref: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: Boolean
) : Interactor(), SharedPreferences.OnSharedPreferenceChangeListener, CheckboxInteractor {

    private val checkedChannel = createChannel<Boolean>()

    override fun onCreate() {
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        // Posted once at creation so an observer sees the stored value before any change.
        getChannel().post(isChecked())
    }

    override fun onDestroy() {
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun isChecked(): Boolean = sharedPref.getBoolean(prefKey, defaultValue)

    /**
     * Stores the opposite of the current value; the change listener then posts it.
     */
    override fun toggle() {
        sharedPref.edit().putBoolean(prefKey, !isChecked()).apply()
    }

    override fun getChannel(): DataChannel<Boolean> = checkedChannel

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // The listener hears every key of the file; other keys are ignored, and the value is
        // reread from the preferences.
        if (prefKey == key) {
            getChannel().post(isChecked())
        }
    }
}
