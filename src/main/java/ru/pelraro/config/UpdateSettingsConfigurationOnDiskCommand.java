/*
 * Writes a settings configuration string to a file exactly as given.
 */
package ru.pelraro.config;

import androidx.annotation.Nullable;

import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdateSettingsConfigurationOnDiskCommand")
public class UpdateSettingsConfigurationOnDiskCommand extends WriteFileCommand<String> {

  public UpdateSettingsConfigurationOnDiskCommand(String config, String filePath) {
    super(filePath, config);
  }

  /**
   * No parsing or reformatting takes place, so whatever text the caller passes is exactly what
   * ends up on disk.
   */
  @Nullable
  @Override
  protected String serializeSavedObject(String config) {
    return config;
  }
}
