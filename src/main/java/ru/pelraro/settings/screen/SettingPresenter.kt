/*
 * Passes every item list posted by the interactor to the view.
 */
package ru.pelraro.settings.screen

class SettingPresenter<T>(
    view: SettingsView<T>,
    interactor: SettingsInteractor<T>
) {

    init {
        interactor.getChannel().observe { view.showItems(it) }
    }
}
