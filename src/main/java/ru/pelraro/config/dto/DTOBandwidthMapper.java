/*
 * Builds bandwidth thresholds from the good, moderate and poor values held in the top-level
 * configuration.
 */
package ru.pelraro.config.dto;

import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.util.connection_class.BandwidthConstants;

public class DTOBandwidthMapper implements DTOMapper<DTOConfiguration.Config, BandwidthConstants> {

  @Override
  public BandwidthConstants map(DTOConfiguration.Config config) {
    BandwidthConstants.Builder builder = new BandwidthConstants.Builder();

    builder.setGood(config.getGoodBandwidth());
    builder.setModerate(config.getModerateBandwidth());
    builder.setPoor(config.getPoorBandwidth());

    // Any validation or defaulting of the three thresholds is left to the builder.
    return builder.build();
  }

}
