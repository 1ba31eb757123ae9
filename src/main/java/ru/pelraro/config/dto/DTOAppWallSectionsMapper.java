/*
 * Converts configured app-wall sections into domain sections, keeping their name, URL and slot.
 * When none are configured, it builds a single section from string resources instead, or returns
 * an empty list when the default slot resource is empty.
 */
package ru.pelraro.config.dto;

import android.text.TextUtils;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAppWallSectionsMapper implements DTOMapper<List<DTOConfiguration.Config.AppWallSectionInfo>, List<Configuration.AppWallSection>> {

  private final StorageProvider storageProvider;

  /**
   * The storage provider is used only to reach a Context for reading the fallback string
   * resources.
   */
  public DTOAppWallSectionsMapper(final StorageProvider storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public List<Configuration.AppWallSection> map(final List<DTOConfiguration.Config.AppWallSectionInfo> configInfos) {
    List<Configuration.AppWallSection> result = new ArrayList<>();
    for (final DTOConfiguration.Config.AppWallSectionInfo info : configInfos) {
      result.add(new Configuration.AppWallSection(info.getName(), info.getUrl(), info.getSlot()));
    }

    if (result.isEmpty()) {
      // no sections configured: fall back to the default slot, if there is one
      final String defaultSlot = storageProvider.getContext().getString(
          R.string.adman_default_slot);
      if (!TextUtils.isEmpty(defaultSlot)) {
        // The fallback section takes its name from a resource, has a null URL, and uses the slot
        // parsed as an int; a non-numeric slot resource makes parseInt throw
        // NumberFormatException.
        result.add(new Configuration.AppWallSection(
            storageProvider.getContext().getString(
                R.string.adman_wall_section),
            null,
            Integer.parseInt(defaultSlot)));
      }
    }
    return result;
  }

}
