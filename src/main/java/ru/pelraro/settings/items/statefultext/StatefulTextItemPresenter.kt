/*
 * Connects a stateful text item to its interactor: each boolean posted on the interactor's channel
 * is passed to the view, and clicks go to navigation.
 */
package ru.pelraro.settings.items.statefultext

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsInteractorFactory

internal class StatefulTextItemPresenter(
    private val navigation: Navigation,
    private val view: StatefulTextItemContract.View,
    interactorFactory: ItemsInteractorFactory,
    prefKey: String
) : StatefulTextItemContract.Presenter {

    private val interactor = interactorFactory.createStatefulTextItemInteractor(prefKey)

    init {
        // The subscription is made at construction, so the view must accept setState from then on.
        interactor.getChannel().observe {
            view.setState(it)
        }
    }

    override fun onClick() {
        navigation.navigate()
    }
}
