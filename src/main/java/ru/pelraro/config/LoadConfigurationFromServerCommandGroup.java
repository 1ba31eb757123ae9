package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.Map;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.data.cmd.server.OmicronConfigurationRequest;
import ru.pelraro.data.cmd.server.OmicronParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Downloads the server (omicron) configuration when its checker says it is outdated. The result is
 * a LoadConfigurationResult holding what was downloaded (nothing when the server answered "not
 * modified"), or the failed status of the request.
 */
public class LoadConfigurationFromServerCommandGroup extends CommandGroup {
    private final LoadConfigurationResult loadResult = new LoadConfigurationResult();

    public LoadConfigurationFromServerCommandGroup(Context context, ConfigStorageFactory.NetworkStorageParams params) {
        ConfigurationOutdatingChecker checker = params.getOutdatingCheckers().get(ConfigurationType.OMICRON);
        if (checker != null && checker.isOutdated()) {
            // The params carry no version, hash or segment of the stored configuration, so none is
            // sent and the server answers with its whole configuration.
            addCommand(new OmicronConfigurationRequest(context, OmicronParams.Default.from(context,
                    params.getIds(), params.getBehaviorName(), null, null, null)));
        }
        setResult(loadResult);
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof OmicronConfigurationRequest) {
            if (result instanceof CommandStatus.NOT_MODIFIED) {
                return result;
            }
            if (result instanceof CommandStatus.OK
                    && ((CommandStatus<?>) result).getData() instanceof DTORawConfiguration) {
                loadResult.addConfiguration(ConfigurationType.OMICRON, (DTORawConfiguration) ((CommandStatus<?>) result).getData());
            } else {
                setResult(result != null ? result : new CommandStatus.ERROR<>());
            }
        }
        return result;
    }
}
