package ru.pelraro.ui.portal

import ru.pelraro.portal.kit.apphost.InternalAppHost

/**
 * The portal's host as its apps reach it: the app host, and opening an app on its own screen.
 */
interface PortalHostProvider {
    fun getAppHost(): InternalAppHost

    fun openSingleApp(appId: String)
}
