/*
 * Contract between a list-choice settings row and its presenter.
 */
package ru.pelraro.settings.items.list

interface ListItemContract {

    interface View {
        fun setValue(value: String)
    }

    interface Presenter {
        fun onValueSelected(value: String)
    }
}
