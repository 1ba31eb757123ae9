package ru.pelraro.ui.fragments.adapter.ad;

import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.logic.content.ad.Advertising;

/**
 * What the ad server's requests report: the request made, the configuration received, and the
 * problems found in the answer.
 */
public interface AdAnalyticSenderInt {

    void onRequestCreated();

    void onConfigurationReceived(AdsConfiguration configuration);

    void onAdCarouselNotSupported(int mediationPositionInBanner, Advertising.Type type, AdsProvider.Type provider, String quantity);

    /**
     * reason: "empty", "invalid" or "wrongformat".
     */
    void onAdJsonInvalid(String reason);

    void onAdNoBanners(String segment);

    void adBannerNoAdSourceError(int bannerPosition, int mediationPositionInBanner, Advertising.Type type);
}
