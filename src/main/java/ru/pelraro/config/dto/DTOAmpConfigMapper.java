/*
 * Copies the AMP settings field by field into the domain configuration object.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAmpConfigMapper implements DTOMapper<DTOConfiguration.Config.AmpConfig, Configuration.AmpConfig> {

  @Override
  public Configuration.AmpConfig map(final DTOConfiguration.Config.AmpConfig config) {
    // Arguments follow the domain constructor's order: the enabled flags, the proxy parts, then
    // senders and version.
    return new Configuration.AmpConfig(config.isEnabled(),
        config.isProxyEnabled(), config.getProxyScheme(), config.getProxyHost(), config.getProxyPath(),
        config.getAllowedSenders(), config.getVersion());
  }

}
