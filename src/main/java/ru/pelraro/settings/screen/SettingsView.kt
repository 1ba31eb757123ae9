package ru.pelraro.settings.screen

/**
 * A settings screen: shows the items of the settings list (SettingPresenter hands it every list the
 * interactor posts).
 */
interface SettingsView<T> {
    fun showItems(items: List<T>)
}
