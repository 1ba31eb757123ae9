package com.vk.superapp.bridges

/*
 * The host app's implementations of the bridges, set once when the VK parts are initialized.
 */

lateinit var superappUiRouter: SuperappUiRouterBridge

lateinit var superappAccountManagerBridge: SuperappAccountManagerBridge

lateinit var superappAuth: SuperappAuthBridge

/** The VK API methods the VK parts call. */
lateinit var superappApi: SuperappApi

lateinit var superappAnalytics: SuperappAnalyticsBridge

lateinit var superappLinksBridge: SuperappLinksBridge

lateinit var superappUi: SuperappUiBridge

lateinit var superappImage: SuperappImageBridge

lateinit var superappInternalUi: SuperappInternalUiBridge

lateinit var superappAdBridge: SuperappAdBridge

/** Feature flags of the mini-app browser; null when the host app has none. */
var superappBrowserFeatures: SuperappBrowserFeatures? = null
