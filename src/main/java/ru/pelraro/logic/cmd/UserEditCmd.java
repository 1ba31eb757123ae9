/*
 * After a user-edit request finishes with an OK status and carries mail-check parameters, adds a
 * local profile update with the login and the "disabled" flag from those parameters. If that
 * database update then reports a non-OK result, its result replaces the command's own result, so a
 * server success followed by a local failure is not reported as success.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand;
import ru.pelraro.data.cmd.server.MailCheckUserEditParams;
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class UserEditCmd extends SimpleDependentStatusCmd<UserEditCommand> {

	public UserEditCmd(Context context, MailboxContext mailboxContext, UserEditCommand cmd) {
		super(context, mailboxContext, cmd);
	}

	@Override
	@Nullable
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector delegate) throws JSONException {
		T result = super.onExecuteCommand(command, delegate);
		// The database branch is checked only when the first condition fails, that is, for any
		// command other than a successful user edit.
		if (command instanceof UserEditCommand && NetworkCommand.statusOK(result)) {
			UserEditCommand userEditCommand = (UserEditCommand) command;
			UserEditCommand.Params params = userEditCommand.getParams();
			if(params instanceof MailCheckUserEditParams) {
				addCommand(new UpdateMailCheckProfileCommand(getContext(), getLogin(), ((MailCheckUserEditParams) params).isDisabled()));
			}
		} else if (command instanceof UpdateMailCheckProfileCommand && !DatabaseCommandBase.statusOK(((UpdateMailCheckProfileCommand) command).getResult())) {
			// Overrides the result set for the earlier server step with the failed database
			// result.
			setResult(result);
		}
		return result;
	}
}
