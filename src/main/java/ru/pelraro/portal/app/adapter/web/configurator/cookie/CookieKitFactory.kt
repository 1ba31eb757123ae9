package ru.pelraro.portal.app.adapter.web.configurator.cookie

import android.webkit.CookieManager

/**
 * Makes the cookie setter of a web view: cookies are accepted for the pages it loads, and the
 * cookies a page has set are written to storage once it has finished, so the session outlives
 * the process.
 */
open class CookieKitFactory {
    open fun create(): CookieSetter = object : CookieSetter {
        override fun onLoadUrl(url: String) {
            CookieManager.getInstance().setAcceptCookie(true)
        }

        override fun onPageFinished(url: String) {
            CookieManager.getInstance().flush()
        }
    }
}
