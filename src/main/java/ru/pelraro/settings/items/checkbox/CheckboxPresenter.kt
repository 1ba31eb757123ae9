/*
 * Links a checkbox view to its interactor: posted values set the check mark, and clicks toggle the
 * stored value.
 */
package ru.pelraro.settings.items.checkbox

import ru.pelraro.settings.items.ItemsInteractorFactory

internal class CheckboxPresenter(
    private val view: CheckboxContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String,
    defaultValue: Boolean
) : CheckboxContract.Presenter {

    private val interactor = interactorFactory.createCheckboxItemInteractor(prefKey, defaultValue)

    init {
        // Observing starts at construction, so the view must be usable before this presenter is
        // built.
        interactor.getChannel().observe {
            view.setChecked(it)
        }
    }

    override fun onClick() {
        interactor.toggle()
    }
}
