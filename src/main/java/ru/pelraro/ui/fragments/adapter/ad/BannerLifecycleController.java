package ru.pelraro.ui.fragments.adapter.ad;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

/**
 * Callbacks for a banner entering and leaving the visible part of the list.
 */
public interface BannerLifecycleController {
    void onBannerShown(AdvertisingBanner banner);

    void onBannerHidden(AdvertisingBanner banner);

    /**
     * The banner row was swiped open; the banner stays on screen.
     */
    default void onBannerSwiped(AdvertisingBanner banner) {
        onBannerShown(banner);
    }

    /**
     * The banner was closed by its close icon, so it leaves the screen.
     */
    default void onBannerDismissedAlt(AdvertisingBanner banner) {
        onBannerHidden(banner);
    }
}
