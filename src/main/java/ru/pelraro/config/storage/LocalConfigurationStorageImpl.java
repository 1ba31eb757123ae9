/*
 * Hands out configuration commands that read from or write to local disk, all built on the one
 * Context given at construction. Each factory method only builds a fresh command group and does
 * not run it, so the caller decides when and where it executes.
 */
package ru.pelraro.config.storage;

import android.content.Context;
import android.util.Pair;

import java.util.List;

import ru.pelraro.config.ReadConfigurationFromDiskCommandGroup;
import ru.pelraro.config.UpdateConfigurationCommandGroup;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;

public class LocalConfigurationStorageImpl implements LocalConfigurationStorage {
    private Context context;

    public LocalConfigurationStorageImpl(Context context) {
        this.context = context;
    }

    @Override
    public Command createLoadCommand() {
        return new ReadConfigurationFromDiskCommandGroup(context);
    }

    @Override
    public Command createSaveCommand(List<Pair<ConfigurationType, DTORawConfiguration>> configs) {
        return new UpdateConfigurationCommandGroup(context, configs);
    }

    @Override
    public Command createLoadTypesCommand(List<ConfigurationType> types) {
        return new ReadConfigurationFromDiskCommandGroup(context, types);
    }
}
