package com.vk.superapp.browser.internal.analytics

/** The statistics of a mini app's screen. */
interface VkAppsAnalytics {

    /** The user answered the settings box [box] (e.g. "allow_notifications") with [action] ("allow", "deny"). */
    fun addSettingsBoxEvent(box: String, action: String)
}
