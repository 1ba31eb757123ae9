/*
 * Turns a raw warning string into the matching DKIMWarning constant.
 */
package ru.pelraro.config.dto;

import java.util.Locale;

import ru.pelraro.config.Configuration;

public class DTODkimMapper implements DTOMapper<String, Configuration.DKIMWarning> {

  @Override
  public Configuration.DKIMWarning map(String warningValue) {
    // Matching ignores case, because the string is upper-cased with the English locale first; an
    // unknown name throws IllegalArgumentException, and null throws NullPointerException.
    return Configuration.DKIMWarning.valueOf(warningValue.toUpperCase(Locale.ENGLISH));
  }
}
