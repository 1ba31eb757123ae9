package ru.pelraro.config.storage;

import android.util.Pair;

import java.util.List;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The configurations kept on the device: loaded all or by type, and saved.
 */
public interface LocalConfigurationStorage extends ConfigurationStorage {

    Command createSaveCommand(List<Pair<ConfigurationType, DTORawConfiguration>> configs);

    Command createLoadTypesCommand(List<ConfigurationType> types);
}
