/*
 * Serial command wrapper for advertising work that runs on the "ADVERTISING_SYNC" pool.
 * createRestrictedSelector supplies a selector that rejects that same pool id and hands every
 * other id to the default selector.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

public class AdvertisingSerialCommand<R> extends SerialCommand<R> {

    AdvertisingSerialCommand(Command<?, R> wrapped) {
        super(wrapped);
    }

    /**
     * Accepts only commands whose params type is Void.
     */
    public static <R> AdvertisingSerialCommand<R> wrap(Command<Void, R> toSerialExecution) {
        return new AdvertisingSerialCommand<>(toSerialExecution);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("ADVERTISING_SYNC");
    }

    @Override
    @NonNull
    protected ExecutorSelector createRestrictedSelector() {
        return new AdvertisingRestrictedSelector();
    }

    static class AdvertisingRestrictedSelector extends RestrictedSelector {
        @Override
        public CommandExecutor getExecutor(String poolId) {
            if ("ADVERTISING_SYNC".equals(poolId)) {
                // Refusing this pool id stops nested work from asking for the pool this command
                // already runs on, which the message names as a deadlock.
                throw new IllegalStateException("Don't use Pools.ADVERTISING_SYNC inside of this command because of deadlock");
            }
            return ExecutorSelectors.defaultSelector().getExecutor(poolId);
        }
    }

}
