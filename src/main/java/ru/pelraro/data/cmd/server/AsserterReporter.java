/*
 * Visitor that reports each advertising event as an assertion failure on the given Asserter, with
 * the received JSON attached to every report. Events carrying a Throwable go through
 * reportException so the cause is kept, and the rest go through fail with a formatted message.
 */
package ru.pelraro.data.cmd.server;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.ad.Reportable;
import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Descriptions;

public class AsserterReporter implements Reportable.Visitor {
	private final Asserter asserter;
	private final String jsonReceived;

	public AsserterReporter(Asserter asserter, String jsonReceived) {
		this.asserter = asserter;
		this.jsonReceived = jsonReceived;
	}

	private void report(String message) {
		asserter.fail(message, createDescription());
	}

	private void reportError(String message, Throwable parseException) {
		asserter.reportException(message, parseException, createDescription());
	}

	/**
	 * Built anew on each report as a composite of a constant label and the JSON string captured in
	 * the constructor.
	 */
	@NonNull
	private Asserter.Description createDescription() {
		return Descriptions.composite(
				Descriptions.constant("Advertising content"),
				Descriptions.constant(jsonReceived));
	}

	@Override
	public void onCarouselNotSupported(int mediationPositionInBanner, Advertising.Type type, AdsProvider.Type name, String quantity) {
		report(String.format("Carousel not supported at mediation %d, type %s, name %s, quantity %s",
				mediationPositionInBanner, type, name, quantity));
	}

	@Override
	public void onInterstitialParseError(Throwable parseException) {
		reportError("Unable to parse json with interstitial", parseException);
	}

	/**
	 * The segment value is not included, and the exception is reported as the cause under a fixed
	 * message.
	 */
	@Override
	public void onNoBanners(AdvertisingParser.NoBannersException exception, String segmentValue) {
		reportError("Response contains no banners", exception);
	}

	@Override
	public void onEmptyResponse() {
		report("Empty server response");
	}

	/**
	 * The message names the type first, so the arguments are reordered; for banner 2 and mediation
	 * 0 it reads "Empty provider <type> at banner 2 at mediation 0".
	 */
	@Override
	public void onEmptyProvider(int bannerPosition, int mediationPositionInBanner, Advertising.Type type) {
		report(String.format("Empty provider %s at banner %d at mediation %d",
				type, bannerPosition, mediationPositionInBanner));
	}

	@Override
	public void onInvalidJson(Throwable parseException) {
		reportError("Invalid json", parseException);
	}
}
