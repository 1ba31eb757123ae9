/*
 * Converts the meta-threads promo section of the config into its Configuration counterpart by
 * copying three values across.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMetaThreadsPromoConfigMapper
		implements DTOMapper<DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig,
									 Configuration.MetaThreadsPromoConfig> {

	@Override
	public Configuration.MetaThreadsPromoConfig map(DTOConfiguration.Config.MetaThreadConfig.
																	MetaThreadsPromoConfig from) {
		// The arguments are positional, so the order enabled flag, promo value, version must match
		// the constructor.
		return new Configuration.MetaThreadsPromoConfig(from.isEnabled(),
				from.getPromoValue(), from.getVersion());
	}
}
