/*
 * Turns the prebid section of the configuration DTO into a Configuration.PrebidConfig by copying
 * its enabled flag, account id, host and timeout unchanged.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOPrebidConfigMapper implements DTOMapper<DTOConfiguration.Config.Prebid, Configuration.PrebidConfig> {

    @Override
    public Configuration.PrebidConfig map(DTOConfiguration.Config.Prebid prebidConfig) {
        return new Configuration.PrebidConfig(prebidConfig.isEnabled(), prebidConfig.getAccountId(), prebidConfig.getHost(), prebidConfig.getTimeout());
    }

}
