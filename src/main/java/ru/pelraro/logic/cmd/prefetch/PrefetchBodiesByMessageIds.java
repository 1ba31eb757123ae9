/*
 * Fetches the bodies of the given messages in the background. For each body fetched, it records a
 * smart-reply analytics event and queues an avatar-saving command built from the content. The
 * constructor queues one GetMailMessageCmd per id; onExecuteCommand inspects each finished fetch
 * and adds the avatar command to the same queue.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.data.cmd.fs.GlideSaveAvatarsCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class PrefetchBodiesByMessageIds extends OrdinaryPrefetch {

	private GlideParamsProvider paramsProvider;

	public PrefetchBodiesByMessageIds(Context context, MailboxContext mailboxContext, GlideParamsProvider paramsProvider, List<String> bodyIds) {
		super(context, mailboxContext);
		for (String bodyId: bodyIds) {
			GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(bodyId, getLogin());
			GetMailMessageCmd command = new GetMailMessageCmd(context, mailboxContext, params, RequestInitiator.BACKGROUND);
			addCommand(command);
			// Assigned inside the loop, so with an empty id list it stays null; in that case no
			// fetch command exists to reach the code that reads it.
			this.paramsProvider = paramsProvider;
		}

	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
		T result = super.onExecuteCommand(cmd, selector);
		// statusOK() guards the cast of getResult to CommandStatus.OK below.
		if (cmd instanceof GetMailMessageCmd && ((GetMailMessageCmd) cmd).statusOK()) {
			CommandStatus.OK<MailMessageContent> okResult = (CommandStatus.OK<MailMessageContent>) cmd.getResult();
			MailMessageContent content = okResult.getData();
			// An OK result with null content triggers neither the analytics event nor the avatar
			// command.
			if (content != null) {
				MailAppDependencies.analytics(getContext()).prefetchBodySmartReplyEvent(content.isSmartReply());
				GlideSaveAvatarsCommand glideCmd = new GlideSaveAvatarsCommand(getContext(), paramsProvider.createParams(content));
				// Goes through OrdinaryPrefetch.addCommand, so after stopPrefetch no avatar
				// command is queued.
				addCommand(glideCmd);
			}
		}
		return result;
	}
}
