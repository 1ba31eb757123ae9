/*
 * Contract between the calendar screen's presenter and its view: web-view presenter behaviour plus
 * loading, error, routing, popup, reload and timestamp updates.
 */
package ru.pelraro.calendar.api.presenter

import ru.pelraro.calendar.api.CalendarRouterState
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

interface CalendarPresenter : CalendarPresenterWithError, AuthorizedWebViewPresenter {
    interface View : CalendarPresenterWithError.View, AuthorizedWebViewPresenter.View {
        fun reloadContent()
        fun hideLoading()
        fun openRoute(state: CalendarRouterState)
        fun openPopup(url: String)
        fun showLoading()
        fun updateTimestamp(date: Long)
    }
}
