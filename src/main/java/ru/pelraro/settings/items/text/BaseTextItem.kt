package ru.pelraro.settings.items.text

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.my.mail.R

/**
 * A settings row of text: the title, and a description under it that stays hidden until a tile
 * shows it. A click on the row goes to the tile's onClick.
 */
internal abstract class BaseTextItem(
    private val layoutInflater: LayoutInflater,
    @StringRes private val title: Int
) {

    private val view: View by lazy {
        layoutInflater.inflate(R.layout.settings_text_item, null, false).also { row ->
            row.findViewById<TextView>(R.id.settings_item_title).setText(title)
            row.setOnClickListener { onClick() }
        }
    }

    fun createView(): View = view

    fun descriptionView(): TextView = view.findViewById(R.id.settings_item_description)

    abstract fun onClick()
}
