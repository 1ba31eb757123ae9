/*
 * Declares construction of presenters for the four settings tile kinds. The stateful text and
 * plain text presenters take a Navigation, while the list and checkbox presenters take a
 * preference key with a default value instead.
 */
package ru.pelraro.settings.items

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxContract
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.statefultext.StatefulTextItemContract
import ru.pelraro.settings.items.text.TextItemPresenter

interface ItemsPresenterFactory {
    fun createStatefulTextItemPresenter(
        view: StatefulTextItemContract.View,
        navigation: Navigation,
        prefKey: String
    ): StatefulTextItemContract.Presenter

    /**
     * Only this presenter is built without a view.
     */
    fun createTextItemPresenter(navigation: Navigation): TextItemPresenter
    fun createListItemPresenter(
        view: ListItemContract.View,
        prefKey: String,
        defaultValue: String
    ): ListItemContract.Presenter
    fun createCheckboxPresenter(
        view: CheckboxContract.View,
        prefKey: String,
        defaultValue: Boolean
    ): CheckboxContract.Presenter
}
