package ru.pelraro.ads.model.data

/**
 * The "ad choices" block of a provider, stored as JSON and read back with Moshi: the page that
 * explains the ad, and the actions offered in the ad choices dialog, in the order shown.
 */
class AdChoicesExtras(
    val url: String? = null,
    val actions: List<AdChoicesAction> = emptyList()
)
