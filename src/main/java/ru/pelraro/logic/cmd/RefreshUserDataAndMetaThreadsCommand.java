/*
 * Loads the user's data from the server and then brings the local meta-thread options in line with
 * it. The constructor uses the configuration to choose between the Golang user-data request and
 * the older one, wraps that request in an authorized command and queues it. When the authorized
 * command finishes with an OK status, its data supplies the legacy-threads flag and the
 * meta-thread list for a follow-up sync command. That same OK status also becomes the group's
 * result.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.GetUserDataCommand;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.cmd.server.GolangGetUserDataCommand;
import ru.pelraro.logic.cmd.metathreads.SyncLocalMetaThreadOptionCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.GetServerRequest;

public class RefreshUserDataAndMetaThreadsCommand extends CommandGroup {
	/**
	 * Login captured at construction and handed to the meta-thread sync once the user data
	 * arrives.
	 */
	private final String login;
	private final Context context;

	public RefreshUserDataAndMetaThreadsCommand(@NonNull Context context, @NonNull MailboxContext mailboxContext) {
		this.login = mailboxContext.getProfile().getLogin();
		this.context = context;
		// The request is queued from the constructor, so the API choice is fixed when the command
		// is created, not when it runs.
		requestUserData(mailboxContext);
	}

	private void requestUserData(@NonNull MailboxContext mailboxContext) {
		GetServerRequest getUserDataCommand;
		if (isGolangApiEnabled()) {
			getUserDataCommand = new GolangGetUserDataCommand(context, new GolangGetUserDataCommand.Params(mailboxContext, CommonDataManager.getInstance(context)));
		} else {
			getUserDataCommand = new GetUserDataCommand(context, new GetUserDataCommand.Params(mailboxContext, CommonDataManager.getInstance(context)));
		}
		// Both request types go through the same authorized wrapper, which is the type
		// onExecuteCommand checks for.
		addCommand(AuthorizedCommandImpl.createAuthorizedCommand(context, MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.toFolderState(mailboxContext), getUserDataCommand));
	}

	private void syncMetaThreads(String login, boolean legacyThreadsEnabled, @Nullable List<MetaThreadEnableState> metaThreads) {
		addCommand(new SyncLocalMetaThreadOptionCommand(
				context,
				new SyncLocalMetaThreadOptionCommand.Params(login, legacyThreadsEnabled, metaThreads != null ? metaThreads : Collections.emptyList())));
	}

	private boolean isGolangApiEnabled() {
		return ConfigurationRepository.getRepository(context).getConfiguration().isGolangGetUserDataEnabled();
	}

	@Nullable
	@Override
	protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector executorSelector) throws JSONException {
		R result = super.onExecuteCommand(command, executorSelector);
		// A non-OK status skips both the sync and setResult, so on failure the group result is not
		// set here.
		if (command instanceof AuthorizedCommandImpl && command.getResult() instanceof CommandStatus.OK) {
			// Unchecked cast that relies on the wrapped request producing GetUserDataResult data.
			CommandStatus.OK<GetUserDataResult> data = (CommandStatus.OK<GetUserDataResult>) command.getResult();
			GetUserDataResult getUserDataResult = data.getData();
			syncMetaThreads(login, getUserDataResult.isLegacyThreadsEnabled(), getUserDataResult.getMetaThreads());
			setResult(data);
		}
		return result;
	}
}
