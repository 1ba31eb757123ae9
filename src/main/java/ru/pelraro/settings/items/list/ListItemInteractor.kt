package ru.pelraro.settings.items.list

import ru.pelraro.march.channel.DataChannel

/**
 * Reads and writes one string preference chosen from a list; the channel carries its current value.
 */
interface ListItemInteractor {
    fun setValue(value: String)
    fun getChannel(): DataChannel<String>
}
