package ru.pelraro.settings.items.checkbox

import ru.pelraro.march.channel.DataChannel

/**
 * Reads and flips one boolean preference; the channel carries its current value.
 */
interface CheckboxInteractor {
    fun isChecked(): Boolean
    fun toggle()
    fun getChannel(): DataChannel<Boolean>
}
