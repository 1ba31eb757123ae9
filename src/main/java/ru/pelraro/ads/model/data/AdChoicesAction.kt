package ru.pelraro.ads.model.data

/**
 * One item of the ad choices dialog. An action with a url opens it; one without only reports
 * trackingUrl (trackingData for the tracker that takes the link). hidesBanner removes the banner
 * after the action.
 */
class AdChoicesAction(
    val title: String,
    val url: String? = null,
    val trackingUrl: String? = null,
    val trackingData: String? = null,
    val hidesBanner: Boolean = false
) {
    fun shouldCloseBanner(): Boolean = hidesBanner
}
