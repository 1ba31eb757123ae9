/*
 * A plain text settings row with a fixed title and an optional description. Clicks are forwarded
 * to a presenter that is given only navigation.
 */
package ru.pelraro.settings.items.text

import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsPresenterFactory

internal class TextItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    navigation: Navigation,
    @StringRes private val title: Int,
    @StringRes description: Int?
) : BaseTextItem(layoutInflater, title) {

    init {
        // With a null description, the description view is left as the base class set it and is
        // not made visible here.
        description?.let {
            descriptionView().let {
                it.setText(description)
                it.isVisible = true
            }
        }
    }

    private val presenter = presenterFactory
        .createTextItemPresenter(navigation)

    override fun onClick() {
        presenter.onClick()
    }
}
