package com.vk.superapp.bridges

/*
 * The host app's implementations of the bridges, set once when the VK parts are initialized.
 */

lateinit var superappUiRouter: SuperappUiRouterBridge

lateinit var superappAccountManagerBridge: SuperappAccountManagerBridge

lateinit var superappAuth: SuperappAuthBridge
