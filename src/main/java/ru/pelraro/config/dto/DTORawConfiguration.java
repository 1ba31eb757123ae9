package ru.pelraro.config.dto;

import androidx.annotation.Nullable;

import ru.pelraro.mailapp.DTOConfiguration;

/**
 * A configuration as it was received: its raw text and, where it parsed, the parsed form.
 */
public interface DTORawConfiguration {

	String getRawConfiguration();

	@Nullable
	DTOConfiguration getConfig();
}
