package ru.pelraro.data.cmd.server.ad;

import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.logic.content.ad.Advertising;

/**
 * A problem met while reading the ads answer; each kind tells the visitor about itself through
 * its own method.
 */
public interface Reportable {

    void accept(Visitor visitor);

    /**
     * What is done with each kind of problem (sent to analytics, asserted).
     */
    interface Visitor {

        void onCarouselNotSupported(int mediationPositionInBanner, Advertising.Type type, AdsProvider.Type name, String quantity);

        void onInterstitialParseError(Throwable parseException);

        void onNoBanners(AdvertisingParser.NoBannersException exception, String segmentValue);

        void onEmptyResponse();

        void onEmptyProvider(int bannerPosition, int mediationPositionInBanner, Advertising.Type type);

        void onInvalidJson(Throwable parseException);
    }
}
