/*
 * Flattens the drawable resources into one entry per key/value pair, tagged with the size of the
 * resource group it came from.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTODrawablesMapper implements DTOMapper<List<DTOConfiguration.Config.Resources.Drawable>,
    Collection<DrawableResEntry>> {

  @Override
  public Collection<DrawableResEntry> map(List<DTOConfiguration.Config.Resources.Drawable> rawDrawables) {
    List<DrawableResEntry> result = new ArrayList<>();
    for (final DTOConfiguration.Config.Resources.Drawable drawableResource : rawDrawables) {
      final String size = drawableResource.getSize();
      // Every value in a group shares that group's size. For example, two groups holding 3 and 2
      // values produce 5 entries.
      for (final DTOConfiguration.Config.Resources.Drawable.DrawableValue val : drawableResource.getValues()) {
        result.add(new DrawableResEntry(val.getKey(), val.getValue(), size));
      }
    }
    return result;
  }
}
