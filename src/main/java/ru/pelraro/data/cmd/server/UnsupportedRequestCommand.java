package ru.pelraro.data.cmd.server;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stands for a request the mailbox's transport cannot make: it sends nothing and ends NOT_EXECUTED.
 */
public class UnsupportedRequestCommand extends Command<Void, CommandStatus<?>> {

    public UnsupportedRequestCommand() {
        super(null);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.NOT_EXECUTED<>();
    }
}
