package com.vk.superapp.browser.internal.bridges.js.features

/**
 * The bridge's VKWebAppShowOrderBox: what the page asks the user to buy.
 */
internal class JsShowOrderBoxDelegate {

    /** The order the page asks for: the id of the app's item to buy. */
    data class OrderInfo(val item: String)
}
