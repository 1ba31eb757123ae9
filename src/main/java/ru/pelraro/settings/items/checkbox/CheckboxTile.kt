package ru.pelraro.settings.items.checkbox

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.my.mail.R
import ru.pelraro.settings.items.ItemsPresenterFactory

/**
 * A settings row of a boolean preference: title, optional description and a check box showing the
 * stored value; a click on the row toggles it.
 */
internal class CheckboxTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    @StringRes title: Int,
    @StringRes description: Int?,
    prefKey: String,
    defaultValue: Boolean
) : CheckboxContract.View {

    private val view: View = layoutInflater.inflate(R.layout.settings_checkbox_item, null, false)
    private val checkBox: CheckBox = view.findViewById(R.id.settings_item_checkbox)

    init {
        view.findViewById<TextView>(R.id.settings_item_title).setText(title)
        description?.let {
            view.findViewById<TextView>(R.id.settings_item_description).apply {
                setText(it)
                isVisible = true
            }
        }
    }

    /**
     * Created after the views: it may show the stored value at once.
     */
    private val presenter = presenterFactory.createCheckboxPresenter(this, prefKey, defaultValue)

    init {
        view.setOnClickListener { presenter.onClick() }
    }

    override fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    fun createView(): View = view
}
