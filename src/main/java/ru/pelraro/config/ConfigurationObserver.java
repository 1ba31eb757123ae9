/*
 * Turns the completion of a configuration future into callbacks. A failed status goes to onError
 * with a LoadConfigurationException. A successful status goes to onCancelled when the observer is
 * inactive, and otherwise its data goes to onConfigurationLoaded.
 */
package ru.pelraro.config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkCommand;

public abstract class ConfigurationObserver implements ObservableFuture.Observer<CommandStatus<Configuration>> {

    private boolean active = true;

    public abstract void onConfigurationLoaded(Configuration configuration);

    @Override
    public final void onDone(CommandStatus<Configuration> status) {
        // The status is checked before active, so a failed load reports an error even to an
        // inactive observer.
        if (!NetworkCommand.statusOK(status)) {
            onError(new LoadConfigurationException());
        } else if (!active) {
            onCancelled();
        } else {
            onConfigurationLoaded(status.getData());
        }
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onError(Exception e) {
        //nop by default
    }

}
