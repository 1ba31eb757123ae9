package ru.pelraro.config.storage;

import ru.pelraro.mailbox.cmd.Command;

/**
 * A place configurations are loaded from. The load command's result is a LoadConfigurationResult
 * when it loaded, else the failed command status.
 */
public interface ConfigurationStorage {

    Command createLoadCommand();
}
