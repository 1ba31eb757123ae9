/*
 * Decides when a bound banner counts as shown. Each tracked holder gets a Tracking that measures
 * the row's visible share on every pre-draw; once that share is large enough, it posts a timer on
 * the main looper. If the row is still visible enough when the timer fires, tracking stops and the
 * banner is reported as shown. If the share drops below the threshold earlier, the timer is
 * cancelled, and a later pre-draw starts it again. Banners are keyed by uuid, and neither
 * collection is synchronized.
 */
package ru.pelraro.ads.ui.folder.tracking

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import java.util.UUID
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.BannersAdapter

/**
 * Watches the holders of bound banners: tracking starts when at least minHeightPercentForTracking
 * percent of the row is on screen, and the banner counts as shown once it stayed so for
 * minShownTimeForTracking ms. Each banner is reported shown once.
 */
class AdBannerTracker(
    private val trackingConfig: AdConfiguration.TrackingConfig,
    private val listener: BannerTrackingListener
) {

    interface BannerTrackingListener {

        fun onStartTracking(banner: FolderBanner)

        fun onBannerShown(banner: FolderBanner)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val trackings = HashMap<UUID, Tracking>()
    /**
     * This set is never cleared, so this tracker reports a banner as shown at most once.
     */
    private val shownBanners = HashSet<UUID>()

    fun track(holder: BannersAdapter.FolderBannerHolder) {
        val banner = holder.banner
        // Repeated track calls for the same row are harmless: an active tracking or an earlier
        // show means no new Tracking is created.
        if (banner.uuid in shownBanners || trackings.containsKey(banner.uuid)) {
            return
        }
        val tracking = Tracking(holder.itemView, banner)
        trackings[banner.uuid] = tracking
        tracking.start()
    }

    fun stopTracking(banner: FolderBanner) {
        // Removing the entry lets a later track call start over for this banner, unless the banner
        // is already in shownBanners.
        trackings.remove(banner.uuid)?.stop()
    }

    private inner class Tracking(
        private val view: View,
        private val banner: FolderBanner
    ) : ViewTreeObserver.OnPreDrawListener, Runnable {

        private var started = false

        fun start() {
            view.viewTreeObserver.addOnPreDrawListener(this)
            check()
        }

        fun stop() {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            handler.removeCallbacks(this)
        }

        override fun onPreDraw(): Boolean {
            check()
            // Returning true lets the frame draw; the listener only observes it.
            return true
        }

        private fun check() {
            if (isVisibleEnough()) {
                if (!started) {
                    started = true
                    listener.onStartTracking(banner)
                    // onStartTracking fires on every new start, so a banner that scrolls out and
                    // back in before the delay ends reports the start again.
                    handler.postDelayed(this, trackingConfig.minShownTimeForTracking.toLong())
                }
            } else if (started) {
                started = false
                handler.removeCallbacks(this)
            }
        }

        override fun run() {
            if (isVisibleEnough()) {
                // stopTracking removes this Tracking from the map and unhooks its pre-draw
                // listener before the banner is marked as shown.
                stopTracking(banner)
                shownBanners.add(banner.uuid)
                listener.onBannerShown(banner)
            } else {
                // Clearing started lets the next pre-draw that finds the row visible enough post
                // the timer again.
                started = false
            }
        }

        private fun isVisibleEnough(): Boolean {
            // The zero-height guard is needed because with height 0 the ratio below would pass for
            // any visible rectangle.
            if (!view.isShown || view.height == 0) {
                return false
            }
            val rect = Rect()
            if (!view.getLocalVisibleRect(rect)) {
                return false
            }
            // Integer arithmetic avoids fractions. For example, with a height of 200 and 50
            // percent, 100 visible pixels give 10000 >= 10000 and pass, while 99 pixels do not.
            return rect.height() * 100 >= view.height * trackingConfig.minHeightPercentForTracking
        }
    }
}
