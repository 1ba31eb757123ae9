/*
 * Converts a raw plate-format string into a GibddPlateSkin via its companion factory.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import ru.pelraro.config.Configuration;

public class DTOGibddPlateSkinMapper implements DTOMapper<String, Configuration.GibddPlateSkin> {

  @Override
  public Configuration.GibddPlateSkin map(@NonNull String gibddPlateFrmt) {
    // The handling of unknown values is left to the companion's from().
    return Configuration.GibddPlateSkin.Companion.from(gibddPlateFrmt);
  }
}
