/*
 * Given one message id, prefetches the bodies of the messages next to it and the avatars for each
 * fetched body. The constructor queues a database lookup of that message's content. When the
 * lookup returns, onExecuteCommand requests the next and previous bodies as background fetches,
 * and each successful fetch queues an avatar-saving command built by the params provider. The
 * lookup must come first because the neighbour ids are read from the stored content.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.data.cmd.fs.GlideSaveAvatarsCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class PrefetchNearbyBodies extends OrdinaryPrefetch {

	private final Context context;
	private final GlideParamsProvider paramsProvider;

	public PrefetchNearbyBodies(Context context, MailboxContext mailboxContext, GlideParamsProvider paramsProvider, String messageId) {
		super(context, mailboxContext);
		this.context = context;
		SelectMailContent.Params params = new SelectMailContent.Params(messageId, getLogin());
		// The lookup is queued before paramsProvider is set; the provider is only read later, when
		// a fetched body comes back.
		addCommand(new SelectMailContent(context, params));
		this.paramsProvider = paramsProvider;
	}

	/**
	 * Builds a background GetMailMessageCmd for the id under the current login and adds it to this
	 * command's queue.
	 */
	private void requestBody(String id) {
		GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(id, getLogin());
		GetMailMessageCmd command = new GetMailMessageCmd(context,getMailboxContext(), params, RequestInitiator.BACKGROUND);
		addCommand(command);
	}

	@CheckForNull
	@Nullable
	@SuppressWarnings({"unchecked", "ThrowableResultOfMethodCallIgnored"})
	@Override
	protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector selector) throws JSONException {
		T result = super.onExecuteCommand(cmd, selector);
		if (cmd instanceof SelectMailContent && result != null) {
			AsyncDbHandler.CommonResponse<MailMessageContent, String> response = (AsyncDbHandler.CommonResponse<MailMessageContent, String>) result;
			MailMessageContent item = response.getItem();
			// With no stored content, no neighbours are requested and nothing else is queued.
			if (item != null) {
				// A neighbour id is requested only when it is non-null and not the string "0".
				// When both ids pass, two fetches are queued, the next message first.
				if (item.getNextMessageId() != null && !item.getNextMessageId().equals("0")) {
					requestBody(item.getNextMessageId());
				}
				if (item.getPrevMessageId() != null && !item.getPrevMessageId().equals("0")) {
					requestBody(item.getPrevMessageId());
				}
			}
		} else if (cmd instanceof GetMailMessageCmd && ((GetMailMessageCmd) cmd).statusOK()) {

			// statusOK guards this cast; the fetched content supplies the avatar parameters.
			CommandStatus.OK<MailMessageContent> okResult = (CommandStatus.OK<MailMessageContent>) cmd.getResult();
			MailMessageContent content = okResult.getData();
			// Null content queues no avatar command.
			if (content != null) {
				GlideSaveAvatarsCommand glideCmd = new GlideSaveAvatarsCommand(getContext(), paramsProvider.createParams(content));
				addCommand(glideCmd);
			}
		}
		return result;
	}

}
