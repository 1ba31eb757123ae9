/*
 * Checks IMAP credentials. When the parent finishes a credentials resolve successfully, a login
 * command is queued. The outcome is reported as the strings check_result_ok,
 * check_result_invalid_credentials or check_result_error.
 */
package ru.pelraro.data.cmd.imap;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.ProgressLoginCmd;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;

public class ImapProgressLoginCmd extends ProgressLoginCmd {

	private final CredentialsResolveDelegate credentialsDelegate;

	public ImapProgressLoginCmd(CredentialsResolveDelegate credentialsDelegate, Command<?, ?>... commands) {
		super(commands);
		this.credentialsDelegate = credentialsDelegate;
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
		T result = super.onExecuteCommand(command, executorSelector);

		if (command instanceof ResolveCredentialsCommand) {
			if (result instanceof CommandStatus.OK) {
				// The credentials are read from the command's own result, not from the returned
				// value.
				CommandStatus.OK<ImapCredentials> successResult = (CommandStatus.OK<ImapCredentials>) ((ResolveCredentialsCommand) command).getResult();
				addCommand(new ImapLoginCommand(successResult.getData(), credentialsDelegate));
			} else {
				setResult(new CommandStatus.ERROR("check_result_invalid_credentials"));
			}
		} else if (command instanceof ImapLoginCommand) {
			if (result instanceof CommandStatus.OK) {
				setResult(new CommandStatus.OK("check_result_ok"));
			} else if (result instanceof NetworkCommandStatus.NO_AUTH) {
				setResult(new CommandStatus.ERROR("check_result_invalid_credentials"));
			} else {
				setResult(new CommandStatus.ERROR("check_result_error"));
			}
		}
		return result;
	}
}
