package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Loads the etalon configuration bundled in the app's assets into a LoadConfigurationResult of
 * the ETALON type (with a null configuration when the asset is missing or does not parse).
 */
public class LoadEtalonConfigurationCommandGroup extends CommandGroup {
    static final String ETALON_CONFIGURATION_ASSET = "etalon_configuration.json";

    private final LoadConfigurationResult loadResult = new LoadConfigurationResult();

    public LoadEtalonConfigurationCommandGroup(Context context) {
        addCommand(new LoadEtalonConfiguration(context, ETALON_CONFIGURATION_ASSET));
        setResult(loadResult);
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof LoadEtalonConfiguration) {
            loadResult.addConfiguration(ConfigurationType.ETALON, result instanceof DTORawConfiguration ? (DTORawConfiguration) result : null);
        }
        return result;
    }
}
