package ru.pelraro.config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Loads the configuration as the server has it now.
 */
public interface ActualConfigurationLoader {

    ObservableFuture<CommandStatus<Configuration>> getActualConfiguration();
}
