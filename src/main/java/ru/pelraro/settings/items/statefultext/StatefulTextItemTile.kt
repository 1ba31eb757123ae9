/*
 * A text settings row whose description shows an enabled or disabled label for a preference key.
 * The description starts visible but transparent. The presenter is built with this tile as its
 * view and sends state through setState. The first such call fades the label in, and clicks go to
 * the presenter.
 */
package ru.pelraro.settings.items.statefultext

import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.R
import ru.pelraro.settings.items.ItemsPresenterFactory
import ru.pelraro.settings.items.text.BaseTextItem

internal class StatefulTextItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    @StringRes title: Int,
    prefKey: String,
    navigation: Navigation
) : BaseTextItem(layoutInflater, title), StatefulTextItemContract.View {

    /**
     * This init block runs before the presenter property is set, so the description is already
     * transparent when the presenter is created and may call setState.
     */
    init {
        descriptionView().also {
            it.isVisible = true
            // Hide until the preference is loaded
            it.alpha = 0f
        }
    }

    private val presenter = presenterFactory
        .createStatefulTextItemPresenter(this, navigation, prefKey)

    override fun setState(status: Boolean) {
        val textRes = if (status) {
            R.string.item_state_enabled
        } else {
            R.string.item_state_disabled
        }
        descriptionView().also {
            it.text = it.resources.getString(textRes)
            // Zero alpha marks the first load, so later updates only swap the text and do not
            // animate again.
            if (it.alpha == 0f) {
                // Fade in on initial loading
                val animationDuration = it.resources.getInteger(android.R.integer.config_shortAnimTime)
                it.animate()
                    .setDuration(animationDuration.toLong())
                    .alpha(1f)
            }
        }
    }

    override fun onClick() {
        presenter.onClick()
    }
}
