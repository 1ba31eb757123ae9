package ru.pelraro.ads.ui.folder.google

import androidx.core.util.Pair

/**
 * Supplies the custom targeting (key, value) pairs put into every Google ad request.
 */
interface GoogleSettingsProvider {
    fun getSettings(): List<Pair<String, String>>
}
