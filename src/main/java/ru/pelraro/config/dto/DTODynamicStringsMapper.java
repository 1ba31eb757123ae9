/*
 * Builds an in-memory string cache from the dynamic-string groups, unescaping each value. A group
 * is added once for every locale it lists, or once without a language when it lists none. Each
 * entry also carries the group's orientation, width and height qualifiers.
 */
package ru.pelraro.config.dto;

import java.util.List;
import java.util.Map;

import ru.pelraro.data.cache.ResourceMemcacheImpl;
import ru.pelraro.data.cache.StringsMemcache;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.utils.StringEscapeUtils;

public class DTODynamicStringsMapper implements DTOMapper<List<DTOConfiguration.Config.DynamicStrings>, StringsMemcache> {

  /**
   * Adds every string in the group under a single language, using the group's orientation, width
   * and height for each entry.
   */
  private void addStrings(StringsMemcache memcache, final DTOConfiguration.Config.DynamicStrings dynamicStrings, String language) {
    final String height = dynamicStrings.getHeight();
    final String rotation = dynamicStrings.getOrientation();
    final String width = dynamicStrings.getWidth();
    for (Map.Entry<String, String> entry : dynamicStrings.getStrings().entrySet()) {
      // Values are unescaped with Java escape rules before they are stored, so a stored "\n"
      // escape becomes a real newline.
      final StringResEntry stringRes = new StringResEntry(
          entry.getKey(),
          StringEscapeUtils.unescapeJava(entry.getValue()),
          language,
          rotation,
          width,
          height);
      memcache.putString(stringRes);
    }
  }

  @Override
  public StringsMemcache map(List<DTOConfiguration.Config.DynamicStrings> dynamicStringsList) {
    final StringsMemcache memcache = new ResourceMemcacheImpl();
    for (final DTOConfiguration.Config.DynamicStrings dynamicStrings : dynamicStringsList) {
      // A group with an empty locale list is stored with a null language.
      if (dynamicStrings.getLocales().isEmpty()) {
        addStrings(memcache, dynamicStrings, null);
      } else {
        // The same strings are added once per locale, so a group listing two locales puts two
        // entries per key into the cache.
        for (final String language : dynamicStrings.getLocales()) {
          addStrings(memcache, dynamicStrings, language);
        }
      }
    }
    return memcache;
  }

}
