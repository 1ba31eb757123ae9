/*
 * Maps the status of a configuration load so that a successful result's configuration is wrapped
 * in TestingOverrideConfigurationWrapper, built with the context given at construction.
 */
package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.NullCheckMapper;
import ru.pelraro.network.NetworkCommand;

public class TestingConfigurationFutureMapper extends NullCheckMapper<CommandStatus<Configuration>, CommandStatus<Configuration>> {
    private final Context context;

    public TestingConfigurationFutureMapper(Context context) {
        this.context = context;
    }

    // Wraps a successfully loaded configuration so testing overrides apply; other statuses pass through
    @Override
    public CommandStatus<Configuration> mapNonNull(@NonNull CommandStatus<Configuration> from) {
        if (NetworkCommand.statusOK(from)) {
            // Builds a fresh OK status around the wrapper, so the status returned differs from the
            // one passed in.
            return new CommandStatus.OK<Configuration>(new TestingOverrideConfigurationWrapper(from.getData(), context));
        }
        return from;
    }
}
