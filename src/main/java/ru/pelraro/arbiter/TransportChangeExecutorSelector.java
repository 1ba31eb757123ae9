/*
 * Command executor selector that sends every command, whatever executor name it requests, to a
 * single executor backed by a cached thread pool with threads named "TransportChange".
 */
package ru.pelraro.arbiter;

import java.util.concurrent.Executors;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.SimpleCommandExecutor;

public class TransportChangeExecutorSelector implements ExecutorSelector {

    /**
     * Static, so all selector instances share the same pool. A cached pool creates threads on
     * demand and places no bound on their number.
     */
    private static final CommandExecutor SHARED_EXECUTOR = new SimpleCommandExecutor(Executors.newCachedThreadPool(new NamedThreadFactory("TransportChange")));

    @Override
    public CommandExecutor getExecutor(String name) {
        // The requested name is ignored.
        return SHARED_EXECUTOR;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return SHARED_EXECUTOR;
    }
}
