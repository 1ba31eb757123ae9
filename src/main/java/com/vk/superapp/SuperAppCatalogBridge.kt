package com.vk.superapp

import android.view.View

/** What the host app adds to the apps catalog. */
interface SuperAppCatalogBridge {
    /** Points at [anchor] (the title of the section of apps with updates) with a hint about badges. */
    fun showOpenCatalogWithBadgesHint(anchor: View)
}

/** The host app's catalog bridge; null when it has none. */
var superAppCatalogBridge: SuperAppCatalogBridge? = null
