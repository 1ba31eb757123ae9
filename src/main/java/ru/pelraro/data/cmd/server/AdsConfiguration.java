/*
 * Immutable pairing of advertising contents with advertising parameters, set once in the
 * constructor and read through two getters.
 */
package ru.pelraro.data.cmd.server;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.AdvertisingParameters;

public class AdsConfiguration {
	@NotNull
	private final Collection<AdvertisingContent> advertisingContents;
	@NotNull
	private final AdvertisingParameters advertisingParameters;

	/**
	 * Stores both references as given, without copying the collection or checking for null, so the
	 * getter returns that same collection.
	 */
	public AdsConfiguration(@NotNull Collection<AdvertisingContent> advertisingContents, @NotNull AdvertisingParameters advertisingParameters) {
		this.advertisingContents = advertisingContents;
		this.advertisingParameters = advertisingParameters;
	}

	@NotNull
	public Collection<AdvertisingContent> getAdvertisingContents() {
		return advertisingContents;
	}

	@NotNull
	public AdvertisingParameters getAdvertisingParameters() {
		return advertisingParameters;
	}
}
