package ru.pelraro.settings.items.statefultext

import ru.pelraro.march.channel.DataChannel

/**
 * The on/off state of one preference, shown by a text tile.
 */
interface StatefulTextItemInteractor {
    fun getChannel(): DataChannel<Boolean>
}
