/*
 * Contract between a checkbox settings row and its presenter.
 */
package ru.pelraro.settings.items.checkbox

interface CheckboxContract {

    interface View {
        fun setChecked(checked: Boolean)
    }

    interface Presenter {
        fun onClick()
    }
}
