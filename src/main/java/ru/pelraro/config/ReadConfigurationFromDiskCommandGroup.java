package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;

/**
 * Reads the stored configurations from disk, one file per configuration type, into a
 * LoadConfigurationResult. A type whose file is missing or unreadable is listed with a null
 * configuration; with none stored the result is an ERROR status, so the repository starts from the
 * etalon configuration.
 */
public class ReadConfigurationFromDiskCommandGroup extends CommandGroup {
    private final Map<Command<?, ?>, ConfigurationType> commandTypes = new HashMap<>();
    private final LoadConfigurationResult loadResult = new LoadConfigurationResult();

    /**
     * Every configuration type that is stored in a file.
     */
    public ReadConfigurationFromDiskCommandGroup(Context context) {
        this(context, storedTypes());
    }

    public ReadConfigurationFromDiskCommandGroup(Context context, List<ConfigurationType> types) {
        DirectoryRepository dirRepo = DirectoryRepository.from(context);
        for (ConfigurationType type : types) {
            Command<?, ?> command = new ReadConfigurationFromDiskCommand(context, dirRepo.getAccountDirPath(type.getFileName()));
            commandTypes.put(command, type);
            addCommand(command);
        }
        setResult(new CommandStatus.ERROR<>());
    }

    private static List<ConfigurationType> storedTypes() {
        List<ConfigurationType> types = new ArrayList<>();
        for (ConfigurationType type : ConfigurationType.values()) {
            if (type.getFileName() != null) {
                types.add(type);
            }
        }
        return types;
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        ConfigurationType type = commandTypes.get(command);
        if (type != null) {
            loadResult.addConfiguration(type, result instanceof DTORawConfiguration ? (DTORawConfiguration) result : null);
            if (result instanceof DTORawConfiguration) {
                setResult(loadResult);
            }
        }
        return result;
    }
}
