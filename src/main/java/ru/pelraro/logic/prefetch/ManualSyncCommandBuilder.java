package ru.pelraro.logic.prefetch;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The commands of a sync the user asked for, built as manual requests: the local changes go to
 * the server first, then the current folder is checked for new mail.
 */
class ManualSyncCommandBuilder {
	private final Context context;
	private final MailboxContext mailboxContext;

	ManualSyncCommandBuilder(Context context, MailboxContext mailboxContext) {
		this.context = context;
		this.mailboxContext = mailboxContext;
	}

	List<Command<?, ?>> build() {
		SyncCommandBuilder builder = SyncCommandBuilder.from(context).withRequestInitiator(RequestInitiator.MANUAL);
		List<Command<?, ?>> commands = new ArrayList<>();
		commands.add(builder.createSyncLocalChangesCommand(mailboxContext));
		commands.add(builder.createPrefetchCheckNewSmartCommandGroup(mailboxContext,
				Collections.singleton(mailboxContext.getFolderId())));
		return commands;
	}
}
