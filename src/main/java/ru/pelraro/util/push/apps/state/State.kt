package ru.pelraro.util.push.apps.state

import ru.pelraro.util.push.apps.PusherApplication

/**
 * The portal apps' notification state to be sent to the push server: the apps whose
 * notifications are on and those whose are off.
 */
data class State(
    val appsWithEnabledNotifications: List<PusherApplication>,
    val appsWithDisabledNotifications: List<PusherApplication>
)
