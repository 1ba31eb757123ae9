/*
 * Links a list row to its interactor: stored values reach the view, and a selected value is
 * written back.
 */
package ru.pelraro.settings.items.list

import ru.pelraro.settings.items.ItemsInteractorFactory

internal class ListItemPresenter(
    private val view: ListItemContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String,
    defaultValue: String
) : ListItemContract.Presenter {

    private val interactor = interactorFactory.createListItemInteractor(prefKey, defaultValue)

    init {
        // Observing starts at construction, so the view must already be able to show a value.
        interactor.getChannel().observe {
            view.setValue(it)
        }
    }

    override fun onValueSelected(value: String) {
        interactor.setValue(value)
    }
}
