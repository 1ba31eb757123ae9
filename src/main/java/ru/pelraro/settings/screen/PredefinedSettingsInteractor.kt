/*
 * A settings interactor that serves a fixed list given at construction and posts it once on
 * onCreate.
 */
package ru.pelraro.settings.screen

import ru.pelraro.march.channel.DataChannel

internal class PredefinedSettingsInteractor<T>(
    private val items: List<T>
) : SettingsInteractor<T>() {

    private val channel = createChannel<List<T>>()

    override fun onCreate() {
        getChannel().post(items)
    }

    override fun getChannel(): DataChannel<List<T>> = channel
}
