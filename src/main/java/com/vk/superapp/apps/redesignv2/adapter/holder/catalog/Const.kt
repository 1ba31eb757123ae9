/*
 * Holds tablet pixel sizes for the app-card content area, converted from dp by Screen.dp.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import com.vk.core.util.Screen

internal object Const {

    object Tablet {
        val APP_CARD_CONTENT_WIDTH = Screen.dp(376)
        val APP_CARD_CONTENT_MAX_HEIGHT = Screen.dp(516)
    }

}
