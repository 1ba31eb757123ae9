/*
 * Deprecated command that turns meta threads on or off on the server and then mirrors the setting
 * locally. The constructor adds a server user-edit command built for the requested flag. When that
 * command ends with an OK result, a local sync command is added with the login, the same flag and
 * an empty list, so the local setting changes only after the server accepts it.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import java.util.Collections;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.cmd.server.UserEditCommandFactory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@Deprecated
@LogConfig(logTag = "EnableMetaThreadsOnServerCommand")
public class EnableMetaThreadsOnServerCommand extends DependentStatusCmd {

	private static final Log log = Log.getLog(EnableMetaThreadsOnServerCommand.class);

	/**
	 * Kept so that the local sync after the server step uses the value that was sent.
	 */
	private final boolean enabled;

	public EnableMetaThreadsOnServerCommand(Context context, MailboxContext mailboxContext, boolean enabled) {
		super(context, UserEditCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
		this.enabled = enabled;
		addCommand(new UserEditCommandFactory(context, mailboxContext)
				.createMetaThreadsEditCommand(enabled));
	}

	@Override
	@Nullable
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector delegate) throws JSONException {
		T result = super.onExecuteCommand(command, delegate);
		// Checks the command's own stored result, and a failed server edit adds nothing, so the
		// local setting stays unchanged.
		if (command instanceof UserEditCommand && NetworkCommand.statusOK(((UserEditCommand) command).getResult())) {
			log.i("Network request has successful, syncing local now...");
			addCommand(new SyncLocalMetaThreadOptionCommand(getContext(),
					new SyncLocalMetaThreadOptionCommand.Params(getLogin(), enabled, Collections.emptyList())));
		}
		return result;
	}
}
