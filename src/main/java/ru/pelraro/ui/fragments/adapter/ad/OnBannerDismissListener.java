/*
 * Callback that receives the banner that has just been dismissed.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import ru.pelraro.data.entities.ad.AdvertisingBanner;

public interface OnBannerDismissListener {
    void onBannerDismissed(AdvertisingBanner advertisingBanner);
}
