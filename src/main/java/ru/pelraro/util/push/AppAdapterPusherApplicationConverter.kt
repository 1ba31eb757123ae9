package ru.pelraro.util.push

/**
 * Tells which push server application a portal app is; null for an app the push server does not
 * serve.
 */
interface AppAdapterPusherApplicationConverter {
    fun convertFromAppId(appId: String): PusherApplicationType?
}
