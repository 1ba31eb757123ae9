/*
 * Builds a MetaThreadsStatus from the status section of a meta-thread config. The status name is
 * upper-cased and matched to a MetaThreadStatus constant, and each of the three regex strings is
 * compiled on its own, so one bad pattern does not affect the others.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.MetaThreadsStatus;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMetaThreadsStatusMapper
		implements DTOMapper<DTOConfiguration.Config.MetaThreadConfig, MetaThreadsStatus> {

	// An invalid pattern falls back to an empty one
	private Pattern compilePattern(@NonNull String pattern) {
		try {
			return Pattern.compile(pattern);
		} catch (PatternSyntaxException e) {
			// An empty pattern matches the empty string, so find() succeeds on any input.
			return Pattern.compile("");
		}
	}

	@Override
	public MetaThreadsStatus map(DTOConfiguration.Config.MetaThreadConfig from) {
		DTOConfiguration.Config.MetaThreadConfig.Status status = from.getStatus();
		// Locale.ENGLISH makes the case conversion independent of the device locale. valueOf
		// throws IllegalArgumentException when no constant matches the name.
		Configuration.MetaThreadStatus threadStatus = Configuration.MetaThreadStatus.valueOf
				(status.getStatusName().toUpperCase(Locale.ENGLISH));
		return new MetaThreadsStatus(
				compilePattern(status.getPrimaryPattern()),
				compilePattern(status.getSecondaryPattern()),
				compilePattern(status.getExtraPattern()),
				threadStatus);
	}
}
