/*
 * Group whose results come from a callback registered for every Command. A CommandStatus becomes
 * the group result, and a non-OK or cancelled one stops the host. Other results stop it only when
 * the command was cancelled or the result is null.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

public class NetworkCallbackCommandGroup extends CallbackCommandGroup {

    public NetworkCallbackCommandGroup() {
        registerCallback(Command.class, new ExtractResultCallback());
    }

    protected class ExtractResultCallback implements Callback {
        @Override
        public void onResult(Host host, Command cmd, Object result) {
            if (result instanceof CommandStatus) {
                setResult(result);
                if (!(result instanceof CommandStatus.OK) ||
                        cmd.isCancelled()) {
                    host.stop();
                }
            } else if (cmd.isCancelled() || result == null) {
                host.stop();
            }
        }
    }
}
