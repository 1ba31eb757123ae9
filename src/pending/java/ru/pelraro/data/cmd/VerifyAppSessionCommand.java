/*
 * Command that asks the application's SessionTracker to verify the current session, running on the
 * "FILE_IO" executor. Its parameter is its own class object, so every instance carries the same
 * params.
 */
package ru.pelraro.data.cmd;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.analytics.SessionTracker;

public class VerifyAppSessionCommand extends Command<Class<VerifyAppSessionCommand>, Void> {

	@NonNull
	private final SessionTracker sessionTracker;

	public VerifyAppSessionCommand(@NonNull Context context) {
		super(VerifyAppSessionCommand.class);
		// The tracker is fetched from the given context when the command is built, not when it
		// executes.
		sessionTracker = SessionTracker.getInstance(context);
	}

	@Nullable
	@Override
	protected Void onExecute(ExecutorSelector executorSelector) {
		sessionTracker.verifySession();
		return null;
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("FILE_IO");
	}
}
