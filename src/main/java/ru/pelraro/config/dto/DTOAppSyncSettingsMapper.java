/*
 * Copies the per-entity sync intervals from the DTO into an AppSettingsSyncIntervalsImpl.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.AppSettingsSyncIntervalsImpl;
import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAppSyncSettingsMapper implements
    DTOMapper<DTOConfiguration.Config.AppSyncConfig, Configuration.AppSettingsSyncIntervals> {

  @Override
  public Configuration.AppSettingsSyncIntervals map(final DTOConfiguration.Config.AppSyncConfig config) {
    // Values are positional, so their order must match the implementation's constructor: folders,
    // signatures, names, aliases, filters, auto-replies, threads.
    return new AppSettingsSyncIntervalsImpl(
        config.getFolders(),
        config.getSignatures(),
        config.getNames(),
        config.getAliases(),
        config.getFilters(),
        config.getAutoReplies(),
        config.getThreads());
  }

}
