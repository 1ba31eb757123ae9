/*
 * Presenter of a plain text settings row, handling its clicks.
 */
package ru.pelraro.settings.items.text

interface TextItemPresenter {
    fun onClick()
}
