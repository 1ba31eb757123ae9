package com.vk.superapp

import com.vk.superapp.bridges.SuperappAccountManagerBridge
import com.vk.superapp.bridges.SuperappAuthBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappAccountManagerBridge
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappUiRouter

/**
 * Entry point of the VK superapp parts: the host app hands over its bridges once at start.
 */
object SuperappKit {

    @Volatile
    private var initialized = false

    @JvmStatic
    fun init(
        uiRouter: SuperappUiRouterBridge,
        accountManagerBridge: SuperappAccountManagerBridge,
        auth: SuperappAuthBridge
    ) {
        superappUiRouter = uiRouter
        superappAccountManagerBridge = accountManagerBridge
        superappAuth = auth
        initialized = true
    }

    /** Whether [init] has run, so that the bridges may be used. */
    @JvmStatic
    fun isInitialized(): Boolean = initialized
}
