package ru.pelraro.settings.items.list

import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.ItemsPresenterFactory
import ru.pelraro.settings.items.text.BaseTextItem

/**
 * A settings row of a list preference: the label of the stored value under the title; a click
 * opens the choice (ListPreferenceDialog) and the chosen value is stored.
 */
internal class ListItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    private val dialogProvider: DialogProvider,
    @StringRes title: Int,
    @ArrayRes arrayValues: Int,
    @ArrayRes arrayLabels: Int,
    private val prefKey: String,
    defaultValue: String
) : BaseTextItem(layoutInflater, title), ListItemContract.View, DialogProvider.Listener {

    private val values: Array<String> = layoutInflater.context.resources.getStringArray(arrayValues)
    private val labels: Array<String> = layoutInflater.context.resources.getStringArray(arrayLabels)

    /**
     * Created last: it may show the stored value at once.
     */
    private val presenter = presenterFactory.createListItemPresenter(this, prefKey, defaultValue)

    override fun setValue(value: String) {
        val index = values.indexOf(value)
        descriptionView().also {
            it.text = if (index in labels.indices) labels[index] else value
            it.isVisible = true
        }
    }

    override fun onClick() {
        dialogProvider.listenForResult(
            ListPreferenceDialog.newInstance(values, labels),
            DialogProvider.Key(REQUEST_CODE, prefKey),
            this
        )
    }

    override fun onResult(requestKey: DialogProvider.Key, data: Bundle) {
        data.getString(ListPreferenceDialog.RESULT_VALUE)?.let { presenter.onValueSelected(it) }
    }

    companion object {
        private const val REQUEST_CODE = 1
    }
}
