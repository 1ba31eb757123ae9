/*
 * Defines the ad subsystem: it creates trackers for locations, statistics, cards, links and
 * AdChoices, exposes the ad repository, and decides per screen whether banners show. Screen keeps
 * a visit counter in shared preferences. Callers count visits through markScreenVisited and ask
 * shouldShowOnScreen, which compares that counter with the banners' frequency. The default methods
 * only forward to the abstract ones, so an implementation supplies just those.
 */
package ru.pelraro.logic.content.ad;

import android.content.SharedPreferences;

import java.util.Collection;
import java.util.List;

import ru.pelraro.ads.model.entity.AdStatisticEntity;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.ad.impl.AdRepository;

public interface AdsManager {

    /**
     * Receives the outcome of an ad load: either the loaded content or an error call that carries
     * no detail.
     */
    interface AdsLoadListener {
        void onLoaded(AdvertisingContent content);

        void onError();
    }

    interface HideableAdsLoadListener extends AdsLoadListener {
        void onHideRequested();
    }

    enum Screen {
        READ_EMAIL("read_email_counter") {
            @Override
            public boolean shouldShow(SharedPreferences prefs, BannersContent content) {
                long counter = prefs.getLong(getStorageKey(), 0);
                return content.getFrequency() == 0 || (counter % content.getFrequency() == 0);
            }

            @Override
            public void visited(SharedPreferences prefs) {
                // Adds one to the stored counter. Past Long.MAX_VALUE the increment wraps negative
                // and is reset to 1, so the counter stays positive. apply updates the in-memory
                // value at once and writes to disk in the background.
                long counter = prefs.getLong(getStorageKey(), 0);
                counter++;
                if (counter < 0) {
                    counter = 1;
                }
                prefs.edit().putLong(getStorageKey(), counter).apply();
            }
        };

        private String mStorageKey;

        Screen(String storageKey) {
            mStorageKey = storageKey;
        }

        public abstract boolean shouldShow(SharedPreferences prefs, BannersContent content);

        public abstract void visited(SharedPreferences prefs);

        public String getStorageKey() {
            return mStorageKey;
        }
    }

    String getLogin();

    AdsTracker<? extends AdsTracker<?>> createEntityTracker(List<AdStatisticEntity> entity);

    AdsTracker<? extends AdsTracker<?>> createStatisticTracker(Collection<AdsStatistic> entity);

    AdsTracker<? extends AdsTracker<?>> createCardTracker(AdLocation.Type folder);

    void markScreenVisited(Screen read_email);

    boolean shouldShowOnScreen(Screen read_email, BannersContent banners);

    AdChoicesTracker createAdChoicesTracker(String trackingLink);

    AdsTracker<? extends AdsTracker<?>> createTracker(AdLocation.Type folder);

    AdsLinkTracker createLinkTracker(String targetingUrl);

    AdRepository getRepository();

    default AdsTracker<? extends AdsTracker<?>> forLocation(AdLocation.Type location) {
        return createTracker(location);
    }

    default AdsLinkTracker forLink(String targetingUrl) {
        return createLinkTracker(targetingUrl);
    }

    /**
     * A tracker of the given statistics (a plate's, a banner's), as createStatisticTracker.
     */
    default AdsTracker<? extends AdsTracker<?>> forStatistics(Collection<AdsStatistic> statistics) {
        return createStatisticTracker(statistics);
    }

    default AdsTracker<? extends AdsTracker<?>> withStatistics(Collection<AdsStatistic> statistics) {
        return createStatisticTracker(statistics);
    }

    default void onScreenOpened(Screen screen) {
        markScreenVisited(screen);
    }

    default boolean canShowBanner(Screen screen, BannersContent banners) {
        return shouldShowOnScreen(screen, banners);
    }

    /**
     * The repository also keeps the content loaded ahead for the screen the app starts on.
     */
    default AdRepository getAdsCache() {
        return getRepository();
    }
}
