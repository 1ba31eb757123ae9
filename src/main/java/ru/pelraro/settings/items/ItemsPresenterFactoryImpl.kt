/*
 * Builds each presenter directly from its arguments, passing the shared interactor factory to the
 * stateful text, list and checkbox presenters; the plain text presenter gets only navigation.
 */
package ru.pelraro.settings.items

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxContract
import ru.pelraro.settings.items.checkbox.CheckboxPresenter
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.list.ListItemPresenter
import ru.pelraro.settings.items.statefultext.StatefulTextItemContract
import ru.pelraro.settings.items.statefultext.StatefulTextItemPresenter
import ru.pelraro.settings.items.text.TextItemPresenter
import ru.pelraro.settings.items.text.TextItemPresenterImpl

internal open class ItemsPresenterFactoryImpl(
    private val interactorFactory: ItemsInteractorFactory
) : ItemsPresenterFactory {

    override fun createStatefulTextItemPresenter(
        view: StatefulTextItemContract.View,
        navigation: Navigation,
        prefKey: String
    ): StatefulTextItemContract.Presenter {
        // The argument order differs from the interface: navigation comes before view here.
        return StatefulTextItemPresenter(navigation, view, interactorFactory, prefKey)
    }

    override fun createTextItemPresenter(navigation: Navigation): TextItemPresenter {
        // The interactor factory is not used for this presenter.
        return TextItemPresenterImpl(navigation)
    }

    override fun createListItemPresenter(
        view: ListItemContract.View,
        prefKey: String,
        defaultValue: String
    ): ListItemContract.Presenter {
        // prefKey and defaultValue pass through unchanged alongside the interactor factory.
        return ListItemPresenter(view, interactorFactory, prefKey, defaultValue)
    }

    override fun createCheckboxPresenter(
        view: CheckboxContract.View,
        prefKey: String,
        defaultValue: Boolean
    ): CheckboxContract.Presenter {
        // This is the same pass-through as for the list presenter, but with a Boolean default.
        return CheckboxPresenter(view, interactorFactory, prefKey, defaultValue)
    }
}
