/*
 * Loads message bodies in the background one at a time. The subclass's select runs first and its
 * messages are queued; each completed body load then queues the next, until the list is empty or
 * the prefetch is cancelled. For every successful load, a command is also queued to save avatars,
 * with parameters built from the loaded content.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.data.cmd.fs.GlideSaveAvatarsCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public abstract class BaseBodiesPrefetch extends OrdinaryPrefetch {

	private Command<?, ?> selectCmd;
	/**
	 * A LinkedList, so removing the head for each next body is cheap.
	 */
	private List<MailMessage> messagesToPrefetch;
	private GlideParamsProvider glideParamsProvider;

	public BaseBodiesPrefetch(Context context, GlideParamsProvider provider, MailboxContext params, Command<?, ?> selectCmd) {
		super(context, params);
		this.selectCmd = selectCmd;
		addCommand(selectCmd);
		this.glideParamsProvider = provider;
	}

	private void prefetchNextBody() {
		if (!messagesToPrefetch.isEmpty() && !isCancelled()) {
			final MailMessage message = messagesToPrefetch.remove(0);
			final GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(message.getId(), getLogin());
			addCommand(new GetMailMessageCmd(context, getMailboxContext(), params, RequestInitiator.BACKGROUND));
		}
	}

	@NotNull
	protected abstract List<MailMessage> extractMessages(@NotNull Object result);

	/**
	 * A hook that subclasses in this package may override. It runs after every body load attempt,
	 * successful or not, before the next load is queued.
	 */
	void onBodyLoaded() {
	}

	@Override
	@CheckForNull
	@Nullable
	protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
		final T result = super.onExecuteCommand(cmd, selector);
		if (cmd == selectCmd && result != null) {
			messagesToPrefetch = new LinkedList<>(extractMessages(result));
			prefetchNextBody();
		} else if (cmd instanceof GetMailMessageCmd) {
			final GetMailMessageCmd getMessageCmd = (GetMailMessageCmd) cmd;
			if (getMessageCmd.statusOK()) {
				MailMessageContent content = (MailMessageContent) ((CommandStatus.OK) getMessageCmd.getResult()).getData();
				addCommand(new GlideSaveAvatarsCommand(getContext(), glideParamsProvider.createParams(content)));
			}
			// Runs even when the load failed, so one failed message does not stop the rest.
			onBodyLoaded();
			prefetchNextBody();
		}
		return result;
	}
}
