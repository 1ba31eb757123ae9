/*
 * Declares the calendar web view contract on top of BaseWebViewWrapper. The setOn methods register
 * callbacks that fire when the page reports an event, each lambda's parameters carrying that
 * event's data. setOauthToken, setOauthTokenFailed, notifyAuthSuccess and sendReadDataResult go
 * the other way, pushing a token, a failure, a success notice or a string map into the page.
 */
package ru.pelraro.calendar.api.wrapper

import ru.pelraro.calendar.api.CalendarRouterState
import ru.pelraro.portal.app.adapter.web.wrapper.BaseWebViewWrapper

interface CalendarWebViewWrapper : BaseWebViewWrapper {


    fun setOnPageLoaded(action : () -> Unit) //refreshOauthToken

    fun setOnPageError(action : () -> Unit) //authErrorListener

    fun setOnPairEvent(action : (code: String, description: String) -> Unit) //errorListener

    fun setOnTimeChanged(action : (Long) -> Unit) //dateChangedListener

    fun setOnEventsLoaded(action : () -> Unit) //clearDataListener

    fun setOnAuthCallback(action : (key: String, data: String) -> Unit) //storeDataListener

    fun setOnToggle(action : (isShown: Boolean) -> Unit) // backPressedListener

    fun setOauthToken(token: String)

    fun setOauthTokenFailed()


    fun setOnReady(action: () -> Unit) //hideSpinnerListener


    fun setOnRefresh(action: () -> Unit) //refreshListener

    fun notifyAuthSuccess()

    fun setOnCancel(action: () -> Unit) //appLoadedListener


    fun sendReadDataResult(data : Map<String, String>)

    fun setOnStringEvent(action : (String) -> Unit) //readDataListener


    fun setOnRouterStateChanged(action: (CalendarRouterState) -> Unit) //routeChangedListener

    fun setOnLogout( action: () -> Unit) //closePopupListener

    fun setOnUrlChanged( action: (String) -> Unit)// openPopupListener

}
