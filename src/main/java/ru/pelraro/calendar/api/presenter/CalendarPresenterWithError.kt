/*
 * Mixin contract for presenters whose views can show and hide a titled error screen.
 */
package ru.pelraro.calendar.api.presenter

import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

interface CalendarPresenterWithError {
    interface View: AuthorizedWebViewPresenter.View {
        fun showError(title: String, description: String)
        fun hideError()
    }
}
