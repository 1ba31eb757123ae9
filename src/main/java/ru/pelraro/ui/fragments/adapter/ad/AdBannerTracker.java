/*
 * Decides when a banner row counts as viewed. startTracking creates one Tracking per banner, and
 * it checks the row's view on every pre-draw pass. When the visible share first reaches the
 * configured percentage, the listener hears that tracking started, and the Tracking schedules
 * itself on the main-looper handler after the configured minimum time. If the row is still visible
 * enough then, the tracking is removed, the banner joins shownBanners and the listener hears it
 * was shown. Dropping below the share earlier cancels the timer. Both collections are shared by
 * all Tracking objects.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.ad.AdvertisingBanner;

/**
 * Watches the rows of bound banners: tracking starts when the configured share of the row is on
 * screen, and the banner counts as shown once it stayed so for the configured time. Each banner
 * is reported shown once.
 */
public class AdBannerTracker {

    public interface BannerTrackingListener {

        void onTrackingStarted(AdvertisingBanner banner);

        void onBannerShown(AdvertisingBanner banner);
    }

    private final Context context;
    private final BannerTrackingListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by banner, so the banner's equals and hashCode decide whether two holders share one
     * tracking. At most one tracking per banner exists at a time.
     */
    private final Map<AdvertisingBanner, Tracking> trackings = new HashMap<>();
    /**
     * Nothing in this class removes entries, so a banner shown once is never tracked again by this
     * tracker.
     */
    private final Set<AdvertisingBanner> shownBanners = new HashSet<>();

    public AdBannerTracker(@NonNull Context context, @NonNull BannerTrackingListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void startTracking(@NonNull BannersAdapterOld.BannerHolder holder) {
        AdvertisingBanner banner = holder.getBanner();
        // Rebinding a banner that is already tracked does not restart its timer.
        if (banner == null || shownBanners.contains(banner) || trackings.containsKey(banner)) {
            return;
        }
        Tracking tracking = new Tracking(holder.itemView, banner,
                ConfigurationRepository.getRepository(context).getConfiguration().getAdsTrackingConfig());
        trackings.put(banner, tracking);
        tracking.start();
    }

    /**
     * Tracking.run also calls this once the banner is shown. Stopping a banner that is not tracked
     * does nothing.
     */
    public void stopTracking(AdvertisingBanner banner) {
        Tracking tracking = trackings.remove(banner);
        if (tracking != null) {
            tracking.stop();
        }
    }

    private class Tracking implements ViewTreeObserver.OnPreDrawListener, Runnable {
        private final View view;
        private final AdvertisingBanner banner;
        private final Configuration.AdsTrackingConfig config;
        private boolean started;

        Tracking(View view, AdvertisingBanner banner, Configuration.AdsTrackingConfig config) {
            this.view = view;
            this.banner = banner;
            this.config = config;
        }

        void start() {
            view.getViewTreeObserver().addOnPreDrawListener(this);
            // The immediate check lets a row that is already on screen start its timer without
            // waiting for the next draw.
            check();
        }

        void stop() {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            handler.removeCallbacks(this);
        }

        @Override
        public boolean onPreDraw() {
            check();
            // Returning true lets every draw proceed: the listener only observes.
            return true;
        }

        private void check() {
            if (isVisibleEnough()) {
                if (!started) {
                    started = true;
                    listener.onTrackingStarted(banner);
                    // With minShownMillis 1000, run fires one second after the row first becomes
                    // visible enough.
                    handler.postDelayed(this, config.getMinShownMillis());
                }
            } else if (started) {
                started = false;
                // Falling below the share cancels the timer. Coming back restarts it from zero and
                // calls onTrackingStarted again.
                handler.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            if (isVisibleEnough()) {
                // stopTracking removes this object from trackings and from the pre-draw listeners
                // before the shown report, so no further checks run.
                stopTracking(banner);
                shownBanners.add(banner);
                listener.onBannerShown(banner);
            } else {
                // Resetting started lets the next pre-draw that finds the row visible start a new
                // timer.
                started = false;
            }
        }

        private boolean isVisibleEnough() {
            // The zero-height check keeps an empty row from passing the percentage test with 0 >=
            // 0.
            if (!view.isShown() || view.getHeight() == 0) {
                return false;
            }
            Rect rect = new Rect();
            if (!view.getLocalVisibleRect(rect)) {
                return false;
            }
            // The comparison uses integers only. A 200 px row with minHeightPercent 50 needs 100
            // visible pixels, since 100 * 100 >= 200 * 50.
            return rect.height() * 100 >= view.getHeight() * config.getMinHeightPercent();
        }
    }
}
