/*
 * Declares factory methods for the stateful text, checkbox and list item interactors, each tied to
 * a preference key and, for two of them, a default value.
 */
package ru.pelraro.settings.items

import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.list.ListItemInteractor
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractor

interface ItemsInteractorFactory {
    fun createStatefulTextItemInteractor(prefKey: String): StatefulTextItemInteractor
    fun createCheckboxItemInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor
    fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor
}
