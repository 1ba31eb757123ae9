package com.vk.superapp.bridges

/**
 * The VK API as the VK parts call it, one group of methods per API section. Each call is a request
 * that runs when subscribed to.
 */
interface SuperappApi {
    val app: SuperappAppApi
    val group: SuperappGroupApi
    val account: SuperappAccountApi
    val auth: SuperappAuthApi

    /**
     * Requests made while [accessToken] is set leave that token out (a mini app signs in with its own);
     * null uses the session's token again.
     */
    fun ignoreAccessToken(accessToken: String?)
}
