package ru.pelraro.webcomponent.handler

/**
 * Takes over the loading of the urls it can handle instead of the web view.
 */
interface UrlHandler {
    fun canHandle(url: String): Boolean

    fun handle(url: String)
}
