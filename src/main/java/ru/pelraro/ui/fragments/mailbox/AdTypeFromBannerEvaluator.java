/*
 * Reports the ad type of a banner for logging as the lower-cased banner type of its current
 * provider, or an empty string when there is no provider; abort always returns false.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.ad.AdvertisingBanner;

public class AdTypeFromBannerEvaluator implements LogEvaluator<AdvertisingBanner> {

    @Override
    public String evaluate(AdvertisingBanner item) {
        if (item.getCurrentProvider() != null) {
            return item.getCurrentProvider().getBannerType().toString().toLowerCase();
        }
        return "";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
