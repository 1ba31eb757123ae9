/*
 * Copies the enabled flag and karma threshold from the parsed sender-karma section into a new
 * Configuration.SenderKarmaSettings, without validation or defaults.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOSenderKarmaSettings implements DTOMapper<DTOConfiguration.Config.SenderKarmaSettings, Configuration.SenderKarmaSettings> {
	@Override
	public Configuration.SenderKarmaSettings map(DTOConfiguration.Config.SenderKarmaSettings value) {
		return new Configuration.SenderKarmaSettings(
				value.isEnabled(),
				value.getKarmaThreshold()
		);
	}

}
