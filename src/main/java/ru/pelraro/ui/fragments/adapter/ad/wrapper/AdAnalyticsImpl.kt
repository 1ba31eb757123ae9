/*
 * Forwards the ad module's analytics calls to MailAppAnalytics. Every override except
 * badAdBindError builds a fixed event name and a list of named values and hands them to report,
 * which turns every value into a string and sends them all as one ad event. Calls that carry an
 * AdAnalyticInfo expand it into its eight standard fields through asParams.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper

import android.content.Context
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.analytics.MailAppAnalytics

/**
 * The ad module's analytics sent as app analytics events: each report is an event named after it,
 * with its values as parameters; bad bindings go to the app's own bad-ad report.
 */
class AdAnalyticsImpl(context: Context, private val analytics: MailAppAnalytics) : AdAnalytics {

    /**
     * Each value becomes its toString, so null is sent as "null", 3 as "3" and true as "true".
     * associate keeps the last pair for a repeated key, so a later parameter with the same name
     * replaces an earlier one.
     */
    private fun report(name: String, vararg params: Pair<String, Any?>) {
        analytics.adEvent(name, params.associate { (key, value) -> key to value.toString() })
    }

    /**
     * The eight fields of an AdAnalyticInfo under fixed keys; reportBind, reportShown,
     * reportStartTracking, reportAction and reportBannersMessage all use it.
     */
    private fun AdAnalytics.AdAnalyticInfo.asParams(): Array<Pair<String, Any?>> = arrayOf(
        "uuid" to uuid, "folder" to folder, "night_mode" to nightMode, "source" to source, "type" to type,
        "position" to position, "placement_id" to placementId, "time" to time
    )

    /**
     * banner and parameters are sent under their own names; logBannerDetails uses the same keys
     * under a different event name.
     */
    override fun logBannerParameters(banner: String, parameters: String) =
        report("banner_parameters", "banner" to banner, "parameters" to parameters)

    override fun logBannerDetails(banner: String, parameters: String) =
        report("banner_details", "banner" to banner, "parameters" to parameters)

    /**
     * Goes to the app's own method instead of being sent as an adEvent.
     */
    override fun badAdBindError(errorDescription: String) = analytics.badAdBindError(errorDescription)

    /**
     * reason may be null, which arrives as the text "null".
     */
    override fun reportLoadFailure(reason: String?, bannerPosition: Int, currentMediationPosition: Int, adSource: String, loadingAnalyticsTime: String, placementId: String) =
        report("load_failure", "reason" to reason, "position" to bannerPosition, "mediation" to currentMediationPosition,
            "source" to adSource, "time" to loadingAnalyticsTime, "placement_id" to placementId)

    /**
     * Carries the same keys as reportLoadFailure, without reason.
     */
    override fun reportLoadSuccess(bannerPosition: Int, currentMediationPosition: Int, adSource: String, loadingAnalyticsTime: String, placementId: String) =
        report("load_success", "position" to bannerPosition, "mediation" to currentMediationPosition,
            "source" to adSource, "time" to loadingAnalyticsTime, "placement_id" to placementId)

    override fun reportLoadError(errorMessage: String, position: Int, currentMediationPosition: Int, loadingAnalyticsTime: String, placementId: String) =
        report("load_error", "error" to errorMessage, "position" to position, "mediation" to currentMediationPosition,
            "time" to loadingAnalyticsTime, "placement_id" to placementId)

    override fun reportMediationStart(position: Int, mediation: Int, placementId: String) =
        report("mediation_start", "position" to position, "mediation" to mediation, "placement_id" to placementId)

    override fun reportMediationLoaded(position: Int, currentMediationPosition: Int, loadingAnalyticsTime: String, placementId: String) =
        report("mediation_loaded", "position" to position, "mediation" to currentMediationPosition,
            "time" to loadingAnalyticsTime, "placement_id" to placementId)

    override fun reportMediationCancelled(bannerPosition: Int, currentMediationPosition: Int, placementId: String) =
        report("mediation_cancelled", "position" to bannerPosition, "mediation" to currentMediationPosition, "placement_id" to placementId)

    /**
     * The map's entries are spread after the fixed pairs, so a map key of "provider" or
     * "placement_id" overrides the value passed as an argument.
     */
    override fun reportProviderFields(provider: String, placementId: String, fieldsExistingInfo: Map<String, String>) =
        report("provider_fields", "provider" to provider, "placement_id" to placementId, *fieldsExistingInfo.toList().toTypedArray())

    override fun reportBind(info: AdAnalytics.AdAnalyticInfo) = report("bind", *info.asParams())

    override fun reportShown(info: AdAnalytics.AdAnalyticInfo) = report("shown", *info.asParams())

    /**
     * The error code goes under the key "code", the same key the AppLovin load failure uses for
     * its Int code.
     */
    override fun reportErrorCode(errorCode: String, position: Int, mediation: Int, time: String, placementId: String) =
        report("error_code", "code" to errorCode, "position" to position, "mediation" to mediation, "time" to time, "placement_id" to placementId)

    override fun reportSegment(type: String, segment: String) = report("segment", "type" to type, "segment" to segment)

    override fun reportAdSourceEvent(bannerPosition: Int, currentMediationPosition: Int, adSource: String, placementId: String, type: String) =
        report("ad_source_event", "position" to bannerPosition, "mediation" to currentMediationPosition,
            "source" to adSource, "placement_id" to placementId, "type" to type)

    /**
     * The action becomes part of the event name: action "click" is sent as the event
     * "action_click" with the info's fields.
     */
    override fun reportAction(action: String, info: AdAnalytics.AdAnalyticInfo) = report("action_$action", *info.asParams())

    override fun onAdAppLovinClicked(label: String, placementId: String, networkName: String) =
        report("applovin_clicked", "label" to label, "placement_id" to placementId, "network" to networkName)

    override fun onAdAppLovinLoadFailed(label: String, placementId: String, errorCode: Int) =
        report("applovin_load_failed", "label" to label, "placement_id" to placementId, "code" to errorCode)

    /**
     * cancelled is sent as "true" or "false".
     */
    override fun onAdAppLovinLoaded(label: String, placementId: String, networkName: String, loadingAnalyticsTime: String, cancelled: Boolean) =
        report("applovin_loaded", "label" to label, "placement_id" to placementId, "network" to networkName,
            "time" to loadingAnalyticsTime, "cancelled" to cancelled)

    override fun onAdAppLovinRevenue(label: String, placementId: String, networkName: String) =
        report("applovin_revenue", "label" to label, "placement_id" to placementId, "network" to networkName)

    override fun onAdAppLovinStartLoad(label: String, placementId: String) =
        report("applovin_start_load", "label" to label, "placement_id" to placementId)

    /**
     * With null info only the message is sent; otherwise the info's eight fields follow it.
     */
    override fun reportBannersMessage(message: String, bannersInfo: AdAnalytics.AdAnalyticInfo?) =
        report("banners_message", "message" to message, *(bannersInfo?.asParams() ?: emptyArray()))

    override fun reportShowAd(bannerPosition: Int, currentMediationPosition: Int, adSource: String, placementId: String, type: String) =
        report("show_ad", "position" to bannerPosition, "mediation" to currentMediationPosition,
            "source" to adSource, "placement_id" to placementId, "type" to type)

    /**
     * As in reportProviderFields, the map entries are spread last and can override "provider",
     * "resources" or "placement_id"; a null missingResources is sent as "null".
     */
    override fun reportMissingResources(provider: String, missingResources: String?, placementId: String, fieldsExistingInfo: Map<String, String>) =
        report("missing_resources", "provider" to provider, "resources" to missingResources, "placement_id" to placementId,
            *fieldsExistingInfo.toList().toTypedArray())

    override fun reportPositionEvent(position: Int, currentMediationPosition: Int, placementId: String) =
        report("position", "position" to position, "mediation" to currentMediationPosition, "placement_id" to placementId)

    override fun reportStartTracking(info: AdAnalytics.AdAnalyticInfo) = report("start_tracking", *info.asParams())

    /**
     * Same keys as reportErrorCode, without the code.
     */
    override fun reportTimedPosition(position: Int, mediation: Int, time: String, placementId: String) =
        report("timed_position", "position" to position, "mediation" to mediation, "time" to time, "placement_id" to placementId)
}
