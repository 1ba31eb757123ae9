package ru.pelraro.util.push

/**
 * The portal apps whose notifications come through the mail's push server, each with the id the
 * portal registers it under.
 */
enum class PusherApplicationType(val appId: String) {
    CALENDAR("calendar"),
    CLOUD("cloud"),
    TODO("todo"),
    MARUSIA("marusia"),
    PULSE("pulse");

    companion object {
        @JvmStatic
        fun fromAppId(appId: String): PusherApplicationType? = values().firstOrNull { it.appId == appId }
    }
}
