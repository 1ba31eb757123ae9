/*
 * The base for settings interactors, whose subclasses supply the channel that carries the item
 * list.
 */
package ru.pelraro.settings.screen

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

abstract class SettingsInteractor<T> : Interactor() {

    abstract fun getChannel(): DataChannel<List<T>>
}
