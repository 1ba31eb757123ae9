package ru.pelraro.deeplink

import android.net.Uri

/**
 * Hands deeplinks to the observers of their source, the deeplink's scheme ("internal" for the
 * app's own navigation, see [InternalDeeplinkNavigation]).
 */
interface DeeplinkInteractor {

    fun addObserver(source: String, observer: DeeplinkObserver)

    fun removeObserver(observer: DeeplinkObserver)

    fun handle(deeplink: Uri)

    /**
     * Navigation inside the app, given as one of [InternalDeeplinkNavigation]'s deeplinks.
     */
    fun navigate(deeplink: Uri) = handle(deeplink)
}
