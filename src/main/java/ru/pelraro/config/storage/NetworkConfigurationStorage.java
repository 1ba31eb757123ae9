/*
 * Holds a context and server params fixed at construction, and on each createLoadCommand call
 * turns them into a new command group that fetches the configuration from the server.
 */
package ru.pelraro.config.storage;

import android.content.Context;

import ru.pelraro.config.ConfigStorageFactory;
import ru.pelraro.config.LoadConfigurationFromServerCommandGroup;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The configuration server, asked with the given params.
 */
public class NetworkConfigurationStorage implements ConfigurationStorage {
    private final Context context;
    private final ConfigStorageFactory.NetworkStorageParams params;

    public NetworkConfigurationStorage(Context context, ConfigStorageFactory.NetworkStorageParams params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public Command createLoadCommand() {
        // A new group is built on every call, so no command instance is reused between loads.
        return new LoadConfigurationFromServerCommandGroup(context, params);
    }
}
