/*
 * Reports each banner's lifecycle steps to AdAnalytics, attaching the time elapsed since the step
 * before. trackBannerEvent passes through sendBannerEvent, which looks up the banner's stored
 * step, then sendTimedEvent, which picks a timing case, and finally dispatchEvent, which builds
 * the info and reports it. pendingEvents, keyed by banner UUID, holds the last BIND,
 * START_TRACKING or SHOWN step with its stamp. An event carries a time only when it follows its
 * expected predecessor in the AnalyticEvent chain, or when it is a CLICK.
 */
package ru.pelraro.ads

import android.content.Context
import android.os.SystemClock
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.DarkThemeUtils
import ru.pelraro.ads.utils.LoadAdsTimeFormatter

class AdAnalyticSender(private val context: Context, private val analytics: AdAnalytics) {

    private val isDarkTheme: Boolean
        get() = DarkThemeUtils.isDarkTheme(context)

    private val timeFormatter = LoadAdsTimeFormatter()

    private val pendingEvents = ConcurrentHashMap<UUID, Pair<AnalyticEvent, Long>>()

    private fun sendTimedEvent(
        uuid: UUID,
        prevEventPair: Pair<AnalyticEvent, Long>?,
        event: AnalyticEvent,
        folderId: Long,
        source: String,
        type: String,
        position: Int,
        placementId: String
    ) {
        // This when has no else. An event whose stored step is neither its prev nor the case
        // covered by CLICK is not reported at all. For example, SHOWN arriving while BIND is
        // stored is dropped, because SHOWN expects START_TRACKING.
        when {
            // With no stored step for this UUID, the event is sent with "NO" as its time.
            // CONFIG_LOADED is never stored, so a banner's first BIND always takes this path.
            prevEventPair == null -> {
                dispatchEvent(
                    uuid,
                    event,
                    position,
                    folderId,
                    source,
                    type,
                    placementId,
                    "NO"
                )
            }
            // Example: SHOWN is stored at 10000 ms and CLOSE arrives at 12500 ms, so the formatter
            // receives 2500.
            prevEventPair.first == event.prev -> {
                dispatchEvent(
                    uuid, event, position, folderId, source, type, placementId,
                    formatElapsedSince(prevEventPair.second)
                )
            }
            // Here the time is measured from the stored step's stamp, whichever step that is.
            event == AnalyticEvent.CLICK -> {
                dispatchEvent(
                    uuid, event, position, folderId, source, type, placementId,
                    formatElapsedSince(prevEventPair.second)
                )
            }
        }
    }

    /**
     * Stamps are taken from elapsedRealtime in dispatchEvent, so both ends use the same monotonic
     * clock and a wall-clock change cannot skew the difference.
     */
    private fun formatElapsedSince(eventTime: Long): String {
        return timeFormatter.format(SystemClock.elapsedRealtime() - eventTime)
    }

    private fun dispatchEvent(
        uuid: UUID,
        event: AnalyticEvent,
        position: Int,
        folderId: Long,
        source: String,
        type: String,
        placementId: String,
        time: String
    ) {
        // isDarkTheme is a getter, so the theme is read again on every dispatch.
        val analyticInfo =
            AdAnalytics.AdAnalyticInfo(uuid.toString(), folderId, isDarkTheme, source, type, position, placementId, time)
        // Only these three steps overwrite the stored step. Action events leave it as it is, so
        // repeated CLOSE or SWIPE events after SHOWN each measure their time from that same SHOWN.
        when (event) {
            AnalyticEvent.BIND -> {
                analytics.reportBind(analyticInfo)
                pendingEvents[uuid] = Pair(event, SystemClock.elapsedRealtime())
            }
            AnalyticEvent.START_TRACKING -> {
                analytics.reportStartTracking(analyticInfo)
                pendingEvents[uuid] = Pair(event, SystemClock.elapsedRealtime())
            }
            AnalyticEvent.SHOWN -> {
                analytics.reportShown(analyticInfo)
                pendingEvents[uuid] = Pair(event, SystemClock.elapsedRealtime())
            }
            else -> analytics.reportAction(event.action, analyticInfo)
        }
    }

    private fun sendBannerEvent(event: AnalyticEvent, banner: FolderBanner, position: Int, folderId: Long) {
        // An empty banner produces no report and no stored state.
        if (banner.isEmpty) {
            return
        }
        val provider = banner.provider
        val source = provider.type.name
        // The source field keeps the name as is, while the type field is toString() in lower case.
        val type = provider.type.toString().lowercase()
        val placementId = provider.placementId
        sendTimedEvent(
            banner.uuid,
            pendingEvents[banner.uuid],
            event,
            folderId,
            source,
            type,
            position,
            placementId
        )
    }

    fun trackBannerEvent(event: AnalyticEvent, banner: FolderBanner) {
        // The folder id is always 0 here.
        sendBannerEvent(event, banner, banner.position, 0)
    }

    fun reportMessage(message: String, banner: FolderBanner?) {
        // Carries no timing, with "" as time and 0 as folder. A null banner sends null info.
        val info = banner?.let { banner ->
            val provider = banner.provider
            AdAnalytics.AdAnalyticInfo(
                banner.uuid.toString(),
                0,
                isDarkTheme,
                provider.type.name,
                provider.type.toString().lowercase(),
                banner.position,
                provider.placementId,
                ""
            )
        }
        analytics.reportBannersMessage(message, info)
    }

    /**
     * prev links the chain CONFIG_LOADED → BIND → START_TRACKING → SHOWN → the action events.
     * ERROR has a null prev, which never equals a stored step, so ERROR is reported only when
     * nothing is stored, with "NO" as its time.
     */
    enum class AnalyticEvent(
        val action: String,
        val prev: AnalyticEvent?
    ) {
        CONFIG_LOADED("", null),
        BIND("bind", CONFIG_LOADED),
        START_TRACKING("startTracking", BIND),
        SHOWN("shown", START_TRACKING),
        CLICK("click", SHOWN),
        SHOW_MORE("show_more", SHOWN),
        CLOSE("close", SHOWN),
        CLOSE_ALT("CloseAlt", SHOWN),
        SWIPE("swipe", SHOWN),
        ERROR("error", null)
    }

    companion object
}
