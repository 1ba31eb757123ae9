/*
 * Moves a set of mail ids into one destination folder of an IMAP account and then updates the
 * stored ids. On connect it queues one move command per source folder, using the parent's grouping
 * of ids by folder. A database command that retraces the message ids through the shared UidMatcher
 * is queued last. Each successful move merges its UID mappings into that matcher. The database
 * response then replaces the mail ids and sets the group result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.MoveOperation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

class ImapMoveMessageCommandGroup extends UidsGroupingImapCommandGroup implements MoveOperation {

	private MailBoxFolder dstFolder;
	private String[] mails = new String[0];
	/**
	 * Shared by reference with the database command and filled in place by mergeFrom as each move
	 * finishes.
	 */
	private UidMatcher uidMatcher;
	private Context context;

	public ImapMoveMessageCommandGroup(Context context, MailboxContext mailBoxContext, MailBoxFolder dstFolder, String[] mails) {
		super(context, mailBoxContext, mails);
		this.dstFolder = dstFolder;
		this.mails = mails;
		this.uidMatcher = new UidMatcher();
		this.context = context;
	}

	@Override
	protected void onStoreConnected(IMAPStore store) {
		super.onStoreConnected(store);
		// One move command per source folder; that folder's ids are converted to a long array.
		for (Map.Entry<String,List<Long>> folderEntry : getIdsByFolder().entrySet()) {
			ImapMoveMessageCommand.Params moveMessageParams =
					new ImapMoveMessageCommand.Params(toLongArray(folderEntry.getValue()), folderEntry.getKey(), dstFolder.getFullName());
			addCommand(new ImapMoveMessageCommand(moveMessageParams, store));
		}

		ReferenceRepoFactory referenceRepoFactory = ReferenceTableStateKeeper.from(context).getRepoFactory();
		RetraceImapMessagesUidsDbCmd.Params params =
				new RetraceImapMessagesUidsDbCmd.Params(uidMatcher, dstFolder.getAccountName(), getMailIds());
		addCommand(new RetraceImapMessagesUidsDbCmd(context, params, referenceRepoFactory));
	}

	protected void setDstFolder(MailBoxFolder currentFolder) {
		this.dstFolder = currentFolder;
	}

	@Override
	public String[] getMessageIds() {
		// Returns a copy. After the database step this holds the retraced ids rather than the ones
		// passed in.
		return Arrays.copyOf(mails, mails.length);
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
		T result = super.onExecuteCommand(command, executorSelector);
		if (command instanceof ImapMoveMessageCommand) {
			CommandStatus<UidMatcher> status = (CommandStatus<UidMatcher>) result;
			// A failed move is not merged and does not stop the group; its messages get no
			// mapping.
			if (status instanceof CommandStatus.OK) {
				uidMatcher.mergeFrom(status.getData());
			}
		} else if (command instanceof RetraceImapMessagesUidsDbCmd) {
			// A null database response sets ERROR; otherwise the response's extra field replaces
			// the mail ids.
			if (null != result) {
				mails = (String[]) ((AsyncDbHandler.CommonResponse<?, ?>) result).getExtra();
				setResult(new CommandStatus.OK<>());
			} else {
				setResult(new CommandStatus.ERROR<>());
			}

		}
		return result;
	}
}
