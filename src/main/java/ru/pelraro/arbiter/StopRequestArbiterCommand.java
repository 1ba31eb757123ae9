/*
 * Command that stops a RequestArbiter with the given timeout, running on the "SYNC" executor of
 * the selector it is dispatched with. Its result is whatever the arbiter's stop call returns.
 */
package ru.pelraro.arbiter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class StopRequestArbiterCommand extends Command<RequestArbiter, Boolean> {

    private final long timeout;
    private final TimeUnit unit;

    public StopRequestArbiterCommand(RequestArbiter arbiter, long timeout, TimeUnit unit) {
        super(arbiter);
        this.timeout = timeout;
        this.unit = unit;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // This is an identity check. It refuses to run when the selector is the arbiter being
        // stopped, so the stop never waits on a pool that it is itself shutting down.
        if (getParams() == selector) {
            throw new IllegalStateException("Unable to execute stop command of arbiter on the same arbiter");
        }
        return selector.getExecutor("SYNC");
    }

    @Nullable
    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        // The timeout and unit from construction are passed straight to the arbiter.
        return getParams().stop(timeout, unit);
    }
}
