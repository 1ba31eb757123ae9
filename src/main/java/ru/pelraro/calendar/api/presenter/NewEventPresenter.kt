/*
 * Contract for the new-event presenter; its view, like the calendar view, has error display, plus
 * routing and a loading indicator.
 */
package ru.pelraro.calendar.api.presenter

import ru.pelraro.calendar.api.CalendarRouterState
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter

interface NewEventPresenter : CalendarPresenterWithError, AuthorizedWebViewPresenter {
    interface View: CalendarPresenterWithError.View, AuthorizedWebViewPresenter.View {
        fun openRoute(state: CalendarRouterState)
        fun showLoading()
    }

}
