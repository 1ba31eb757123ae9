package ru.pelraro.portal.app.adapter.web.configurator.cookie

/**
 * Looks after the web view's cookies around each page: before a url is loaded and after a page
 * has finished loading.
 */
interface CookieSetter {
    fun onLoadUrl(url: String)

    fun onPageFinished(url: String)
}
