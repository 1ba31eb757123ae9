package ru.pelraro.portal.app.adapter.notifications.tags

/**
 * One kind of a portal app's notifications that the user may turn on or off. The push server
 * knows it by [idForPusher]; [title] is what the settings screen shows.
 */
data class Tag(val idForPusher: Int, val title: String)
