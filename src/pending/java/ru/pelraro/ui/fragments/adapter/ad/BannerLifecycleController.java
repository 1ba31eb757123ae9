package ru.pelraro.ui.fragments.adapter.ad;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

/**
 * Callbacks for a banner entering and leaving the visible part of the list.
 */
public interface BannerLifecycleController {
    void onBannerShown(AdvertisingBanner banner);

    void onBannerHidden(AdvertisingBanner banner);

    void onBannerSwiped(AdvertisingBanner banner);

    void onBannerDismissedAlt(AdvertisingBanner banner);
}
