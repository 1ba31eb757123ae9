package ru.pelraro.ads

/**
 * Reporting sink for ad loading, mediation and banner lifecycle; loadingAnalyticsTime and time
 * arguments arrive already formatted as strings.
 */
interface AdAnalytics {

    /**
     * Log event parameters by banner id
     * @param  banner - banner id
     * @param parameters - event parameters
     */
    fun logBannerParameters(banner: String, parameters: String)

    /**
     * Log event details by banner id
     * @param  banner - banner id
     * @param parameters - event details
     */
    fun logBannerDetails(banner: String, parameters: String)

    /**
     * Handle wrong bound banner to item
     * @param errorDescription description of error
     */
    fun badAdBindError(errorDescription: String)

    /**
     * @param reason           failReason
     * @param adSource      adSource type banner
     */
    fun reportLoadFailure(
        reason: String?,
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        loadingAnalyticsTime: String,
        placementId: String
    )

    /**
     * Counterpart of reportLoadFailure with the same position, mediation and timing arguments but
     * no reason.
     */
    fun reportLoadSuccess(
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        loadingAnalyticsTime: String,
        placementId: String
    )

    /**
     * каждый ошибка загрузки
     * @param loadingAnalyticsTime - время от начала загрузки
     */
    fun reportLoadError(
        errorMessage: String,
        position: Int,
        currentMediationPosition: Int,
        loadingAnalyticsTime: String,
        placementId: String
    )

    /**
     * репорт старта медиации
     */
    fun reportMediationStart(position: Int, mediation: Int, placementId: String)

    /**
     * Pairs with reportMediationStart for the same position and mediation index.
     */
    fun reportMediationLoaded(
        position: Int,
        currentMediationPosition: Int,
        loadingAnalyticsTime: String,
        placementId: String
    )

    fun reportMediationCancelled(bannerPosition: Int, currentMediationPosition: Int, placementId: String)

    /**
     * Репорт обнаружения качественных полей
     *
     * @param fieldsExistingInfo информация об обнаруженных полях
     */
    fun reportProviderFields(provider: String, placementId: String, fieldsExistingInfo: Map<String, String>)

    /**
     * @param info Информация об аналитике
     */
    fun reportBind(info: AdAnalyticInfo)

    /**
     * @param info Информация об аналитике
     */
    fun reportShown(info: AdAnalyticInfo)

    /**
     * Error codes are passed as strings so different providers' codes share one report.
     */
    fun reportErrorCode(errorCode: String, position: Int, mediation: Int, time: String, placementId: String)

    /**
     * Report segments info
     */
    fun reportSegment(type: String, segment: String)

    fun reportAdSourceEvent(
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        placementId: String,
        type: String
    )

    /**
     * @param action     Событие
     * @param info Информация об аналитике
     */
    fun reportAction(action: String, info: AdAnalyticInfo)


    /*AppLovin*/
    fun onAdAppLovinClicked(label: String, placementId: String, networkName: String)

    /**
     * Unlike the other AppLovin callbacks, the failure carries a numeric error code and no network
     * name.
     */
    fun onAdAppLovinLoadFailed(label: String, placementId: String, errorCode: Int)

    fun onAdAppLovinLoaded(
        label: String,
        placementId: String,
        networkName: String,
        loadingAnalyticsTime: String,
        cancelled: Boolean
    )

    fun onAdAppLovinRevenue(label: String, placementId: String, networkName: String)

    fun onAdAppLovinStartLoad(label: String, placementId: String)

    /**
     * bannersInfo is null when the message is not tied to a banner.
     */
    fun reportBannersMessage(message: String, bannersInfo: AdAnalyticInfo?)

    fun reportShowAd(
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        placementId: String,
        type: String
    )

    /**
     * missingResources may be null; fieldsExistingInfo uses the same shape as in
     * reportProviderFields.
     */
    fun reportMissingResources(
        provider: String,
        missingResources: String?,
        placementId: String,
        fieldsExistingInfo: Map<String, String>
    )

    fun reportPositionEvent(position: Int, currentMediationPosition: Int, placementId: String)

    fun reportStartTracking(info: AdAnalyticInfo)

    fun reportTimedPosition(position: Int, mediation: Int, time: String, placementId: String)

    /**
     * Plain class, so equality is by identity; toString is written out by hand for logging.
     */
    class AdAnalyticInfo(
        val uuid: String,
        val folder: Long,
        val nightMode: Boolean,
        val source: String,
        val type: String,
        val position: Int,
        val placementId: String,
        val time: String
    ) {

        override fun toString(): String {
            return "AdAnalyticInfo(uuid='$uuid', folder=$folder, nightMode=$nightMode, source='$source', type='$type', position=$position, placementId='$placementId', time='$time')"
        }
    }
}
