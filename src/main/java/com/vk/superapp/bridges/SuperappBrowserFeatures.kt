package com.vk.superapp.bridges

/** Feature flags of the mini-app browser: each is null when the host app doesn't know it. */
interface SuperappBrowserFeatures {
    val miniAppsNavigationRedesignFeature: Feature?
    val addToProfileShowHint: Feature?
    val recommendationShowHint: Feature?
    val showBadgesHint: Feature?

    fun interface Feature {
        fun isFeatureAvailable(): Boolean
    }
}
