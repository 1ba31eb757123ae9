package ru.pelraro.portal.app.adapter.web.configurator.cookie

/**
 * A cookie kit that leaves the web view's cookies as they are.
 */
class EmptyCookieKitFactory : CookieKitFactory() {
    override fun create(): CookieSetter = object : CookieSetter {
        override fun onLoadUrl(url: String) = Unit

        override fun onPageFinished(url: String) = Unit
    }
}
