package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ImmediateExecutor;

/**
 * Runs every command on the caller's thread, whatever pool it asks for, so that a command
 * executed with it has finished when execute returns.
 */
public class SynchronousExecutorSelector implements ExecutorSelector {

    private final CommandExecutor executor = new ImmediateExecutor();

    @Override
    public CommandExecutor getExecutor(String name) {
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return executor;
    }
}
