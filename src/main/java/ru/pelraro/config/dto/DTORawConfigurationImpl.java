/*
 * Keeps a parsed configuration together with the raw text it was read from, so callers can use
 * either form. The parsed object may be null while the raw string is still kept, and both are
 * fixed at construction.
 */
package ru.pelraro.config.dto;

import androidx.annotation.Nullable;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTORawConfigurationImpl implements DTORawConfiguration {

	@Nullable
	private final DTOConfiguration mConfiguration;
	private final String mRawConfiguration;

	public DTORawConfigurationImpl(@Nullable DTOConfiguration configuration, String rawConfiguration) {
		mConfiguration = configuration;
		mRawConfiguration = rawConfiguration;
	}

	@Override
	public String getRawConfiguration() {
		return mRawConfiguration;
	}

	@Override
	public @Nullable DTOConfiguration getConfig() {
		return mConfiguration;
	}
}
