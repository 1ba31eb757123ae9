/*
 * Supplies a configuration load command that reads the bundled reference configuration through the
 * stored Context, building a new command group on each call.
 */
package ru.pelraro.config.storage;

import android.content.Context;

import ru.pelraro.config.LoadEtalonConfigurationCommandGroup;
import ru.pelraro.mailbox.cmd.Command;

public class AssetsConfigurationStorage implements ConfigurationStorage {
    private Context context;

    public AssetsConfigurationStorage(Context context) {
        this.context = context;
    }

    @Override
    public Command createLoadCommand() {
        return new LoadEtalonConfigurationCommandGroup(context);
    }
}
