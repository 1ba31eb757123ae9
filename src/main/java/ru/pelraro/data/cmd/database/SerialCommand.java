/*
 * Runs another command on the SERIAL executor and hands that command a selector that refuses
 * SERIAL, so the wrapped work runs in series while anything it starts goes to other pools.
 * onExecute blocks on the wrapped result with getOrThrow and turns an interruption or execution
 * failure into an ERROR status. Each instance has a Unique reuse policy.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ReusePolicy;

/**
 * Executes a wrapped Command on the SERIAL executor.
 * Commands run inside must not use the SERIAL pool, as that would deadlock.
 *
 * @param <R> return type
 */
public class SerialCommand<R> extends Command<Void, Object> {

	private final Command<?, R> wrapped;

	SerialCommand(Command<?, R> wrapped) {
		// The wrapper takes no params of its own; only the wrapped command's params matter.
		super(null);
		this.wrapped = wrapped;
	}

	public static <R> SerialCommand<R> toSerial(Command<Void, R> toSerialExecution) {
		return new SerialCommand<>(toSerialExecution);
	}

	@Override
	@NonNull
	protected ReusePolicy getReusePolicy() {
		return new ReusePolicy.Unique();
	}

	@Override
	@Nullable
	protected Object onExecute(ExecutorSelector executorSelector) {
		ExecutorSelector restrictedSelector = createRestrictedSelector();
		try {
			// The wrapped command runs through the restricted selector, and this thread waits for
			// its result. The value is returned as Object, so callers get either the wrapped R or
			// a CommandStatus.ERROR.
			return wrapped.execute(restrictedSelector).getOrThrow();
		} catch (InterruptedException | ExecutionException e) {
			return new CommandStatus.ERROR<>();
		}
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("SERIAL");
	}

	@NonNull
	protected ExecutorSelector createRestrictedSelector() {
		return new RestrictedSelector();
	}


	protected static class RestrictedSelector implements ExecutorSelector {

		@Override
		public CommandExecutor getExecutor(String schedulerName) {
			// A request for SERIAL throws IllegalStateException; every other name, and the default
			// executor, is resolved by the default selector.
			if ("SERIAL".equals(schedulerName)) {
				throw new IllegalStateException("Don't use Pools.SERIAL inside of this command because of deadlock");
			} else {
				return ExecutorSelectors.defaultSelector().getExecutor(schedulerName);
			}
		}

		@Override
		public CommandExecutor getDefaultExecutor() {
			return ExecutorSelectors.defaultSelector().getDefaultExecutor();
		}
	}
}
