/*
 * Visitor that turns each advertising report event into one call on the wrapped analytics sender,
 * passing positions, types and segment through unchanged. Exception arguments are never forwarded,
 * and the three JSON failures share one sender method, told apart only by a reason string.
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.data.cmd.server.ad.Reportable;
import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSenderInt;

public class AnalyticsReporter implements Reportable.Visitor {
	private final AdAnalyticSenderInt analyticsSender;

	public AnalyticsReporter(AdAnalyticSenderInt analytics) {
		analyticsSender = analytics;
	}

	@Override
	public void onCarouselNotSupported(int mediationPositionInBanner, Advertising.Type type, AdsProvider.Type name, String quantity) {
		analyticsSender.onAdCarouselNotSupported(mediationPositionInBanner, type, name, quantity);
	}

	/**
	 * The reason string for interstitial parse failures is "wrongformat", while onEmptyResponse
	 * uses "empty" and onInvalidJson uses "invalid".
	 */
	@Override
	public void onInterstitialParseError(Throwable parseException) {
		analyticsSender.onAdJsonInvalid("wrongformat");
	}

	/**
	 * Only the segment value reaches the sender, and the exception is dropped.
	 */
	@Override
	public void onNoBanners(AdvertisingParser.NoBannersException exception, String segmentValue) {
		analyticsSender.onAdNoBanners(segmentValue);
	}

	@Override
	public void onEmptyResponse() {
		analyticsSender.onAdJsonInvalid("empty");
	}

	@Override
	public void onEmptyProvider(int bannerPosition, int mediationPositionInBanner, Advertising.Type type) {
		analyticsSender.adBannerNoAdSourceError(bannerPosition, mediationPositionInBanner, type);
	}

	@Override
	public void onInvalidJson(Throwable parseException) {
		analyticsSender.onAdJsonInvalid("invalid");
	}
}
