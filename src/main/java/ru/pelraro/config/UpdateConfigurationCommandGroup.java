/*
 * Writes each supplied configuration to a per-account file and reports, as the group's result,
 * whether every requested configuration type was written successfully. The constructor resolves a
 * file path for every type and queues a disk-write command only for entries that actually carry a
 * config. Each finished write is intercepted, its file path is mapped back to its type, and
 * success is recorded before the group result is recomputed. A type whose entry has no config
 * still gets a path, so it still counts toward the all-loaded check.
 */
package ru.pelraro.config;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;

public class UpdateConfigurationCommandGroup extends CommandGroup {
  /**
   * Every type passed to the constructor, mapped to its resolved file path; its key set is the
   * full set the group waits for.
   */
  private final Map<ConfigurationType, String> configPaths = new HashMap<>();
  /**
   * Types whose write command returned true.
   */
  private final Set<ConfigurationType> loadedTypes = new HashSet<>();

  public UpdateConfigurationCommandGroup(Context context, List<Pair<ConfigurationType, DTORawConfiguration>> configurations) {
    for (Pair<ConfigurationType, DTORawConfiguration> configItem : configurations) {
      String path = resolveFilePath(context, configItem.first);
      configPaths.put(configItem.first, path);
      if (configItem.second != null && configItem.second.getConfig() != null) {
        addCommand(new UpdateConfigurationOnDiskCommand(configItem.second, path));
      }
    }
  }

  /**
   * Builds the file path inside the account directory from the type's file name.
   */
  public String resolveFilePath(Context context, ConfigurationType type) {
    DirectoryRepository dirRepo = DirectoryRepository.from(context);
    return dirRepo.getAccountDirPath(type.getFileName());
  }

  /**
   * Reverse lookup from a written file path to its type; returns the first matching entry, or null
   * when no type has that path.
   */
  @Nullable
  private ConfigurationType findTypeByPath(String path) {
    for (Map.Entry<ConfigurationType, String> entry : configPaths.entrySet()) {
      if (entry.getValue().equals(path)) {
        return entry.getKey();
      }
    }
    return null;
  }

  private boolean allConfigurationsLoaded() {
    return loadedTypes.containsAll(configPaths.keySet());
  }

  @Override
  @Nullable
  protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
    R result = super.onExecuteCommand(command, selector);
    if (command instanceof UpdateConfigurationOnDiskCommand && result != null) {
      ConfigurationType configurationType = findTypeByPath(((UpdateConfigurationOnDiskCommand) command).getParams().getFilePath());
      // The write command's result is treated as a Boolean success flag; false leaves the type
      // unrecorded, but the group result is still refreshed below.
      if ((Boolean) result) {
        loadedTypes.add(configurationType);
      }
      // Recomputed after every write, so the group result becomes true only once the last required
      // type has succeeded.
      setResult(allConfigurationsLoaded());
    }
    return result;
  }
}
