/*
 * Copies the clicker's enabled flag, URL and timeout into domain settings.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOClickerMapper
    implements DTOMapper<DTOConfiguration.Config.ClickerConfig, Configuration.ClickerSettings> {

  @Override
  public Configuration.ClickerSettings map(final DTOConfiguration.Config.ClickerConfig config) {
    return new Configuration.ClickerSettings(
        config.isEnabled(), config.getUrl(), config.getTimeout());
  }

}
