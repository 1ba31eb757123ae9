/*
 * Holds an interstitial's providers and statistic urls. It adds nothing to Banner, whose
 * constructor stores both lists.
 */
package ru.pelraro.ads.model.data;

import java.util.List;

import ru.pelraro.ads.model.entity.AdProviderEntity;
import ru.pelraro.ads.model.entity.AdStatisticEntity;

/**
 * A full-screen banner of the ad config.
 */
public class InterstitialBanner extends Banner {

    public InterstitialBanner(List<AdProviderEntity> providers, List<AdStatisticEntity> statistics) {
        super(providers, statistics);
    }
}
