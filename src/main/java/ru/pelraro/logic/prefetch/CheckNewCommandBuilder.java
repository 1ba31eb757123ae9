package ru.pelraro.logic.prefetch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The commands of a background check of one folder for new mail, for the prefetcher: the local
 * changes go to the server first, then the folder's page given by the params is synced.
 */
public class CheckNewCommandBuilder {
	private final Context context;
	private final MailboxContext mailboxContext;

	public CheckNewCommandBuilder(Context context, MailboxContext mailboxContext) {
		this.context = context;
		this.mailboxContext = mailboxContext;
	}

	public List<Command<?, ?>> build(LoadMailsParams<Long> params) {
		SyncCommandBuilder builder = SyncCommandBuilder.from(context).withRequestInitiator(RequestInitiator.BACKGROUND);
		List<Command<?, ?>> commands = new ArrayList<>();
		commands.add(builder.createSyncLocalChangesCommand(mailboxContext));
		commands.add(builder.createSyncSmartCommand(params));
		return commands;
	}
}
