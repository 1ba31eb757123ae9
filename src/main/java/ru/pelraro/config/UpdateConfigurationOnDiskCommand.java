/*
 * Writes a raw configuration to a file as JSON that has first been passed through a JSON format
 * modifier.
 */
package ru.pelraro.config;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.json.modifier.JsonFormatModifier;

@LogConfig(logLevel = Level.D, logTag = "UpdateConfigurationOnDiskCommand")
public class UpdateConfigurationOnDiskCommand extends WriteFileCommand<DTORawConfiguration> {

  public UpdateConfigurationOnDiskCommand(DTORawConfiguration config, String filePath) {
    // The parent constructor takes the path first and the object second, the reverse of this
    // constructor.
    super(filePath, config);
  }

  /**
   * Parses the raw string into a JSONObject and serializes the modified object; malformed raw JSON
   * is rethrown unchecked as a RuntimeException.
   */
  @Nullable
  @Override
  protected String serializeSavedObject(DTORawConfiguration config) {
    try {
      return (new JsonFormatModifier()).modify(new JSONObject(config.getRawConfiguration())).toString();
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }
}
