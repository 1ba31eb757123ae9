/*
 * Handles a text row's click by running the navigation it was given.
 */
package ru.pelraro.settings.items.text

import ru.pelraro.march.internal.navigation.Navigation

internal class TextItemPresenterImpl(
    private val navigation: Navigation
) : TextItemPresenter {

    override fun onClick() {
        navigation.navigate()
    }
}
