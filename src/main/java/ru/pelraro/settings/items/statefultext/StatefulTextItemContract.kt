/*
 * Contract of a clickable text row showing an on/off state.
 */
package ru.pelraro.settings.items.statefultext

interface StatefulTextItemContract {

    interface View {
        fun setState(status: Boolean)
    }

    interface Presenter {
        fun onClick()
    }
}
