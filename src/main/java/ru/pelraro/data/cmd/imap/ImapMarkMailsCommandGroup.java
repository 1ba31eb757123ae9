/*
 * Synchronises the locally changed flagged and read states of messages to the server, then clears
 * the local change marks. The group first runs SelectChangedMailsCommand to find changed messages.
 * Once the store connects, it queues one ImapMarkMailsCommand per message. After the last of
 * these, or after a non-error failure, it queues SetMessagesFlagCommand for the ids handled so
 * far. The group's final status comes from that flag update, or from an abort when the selection
 * fails.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ImapMarkMailsCommandGroup extends ImapCommandGroup {

	private final MailboxContext mailboxContext;
	private final Context context;
	/**
	 * mailMessages is filled from the selection result and must be set before onStoreConnected
	 * iterates it. markedIds collects the id of every mark command that has finished, whatever its
	 * result.
	 */
	private List<MailMessage> mailMessages;
	private List<String> changedIds;
	private List<String> markedIds;

	public ImapMarkMailsCommandGroup(Context context, MailboxContext mailboxContext){
		super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
		this.context = context;
		this.mailboxContext = mailboxContext;
		markedIds = new ArrayList<String>();
		SelectChangedMailsCommand.Params params = new SelectChangedMailsCommand.Params(
				MailboxContextUtil.createAccountInfoForManager(mailboxContext, CommonDataManager.getInstance(context)),
				MailboxContextUtil.toFolderState(mailboxContext), 0, 1);
		addCommandAtFront(new SelectChangedMailsCommand(context, params));
	}

	/**
	 * Clears flags 0 and 1 for every id in markedIds at that moment, under the mailbox login.
	 */
	private void addFlagUpdateCommand(){
		SetMessagesFlagCommand.Params paramsFlag =
				SetMessagesFlagCommand.Params.removeFlags(new int[]{0, 1},
						markedIds.toArray(new String[markedIds.size()]),
						MailboxContextUtil.getLogin(mailboxContext));
		addCommand(new SetMessagesFlagCommand(context, paramsFlag));
	}

	@Override
	protected void onStoreConnected(IMAPStore store){
		super.onStoreConnected(store);
		for(MailMessage mailMessage : mailMessages){
			addCommand(new ImapMarkMailsCommand(mailMessage, store));
		}
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command,
	                                 ExecutorSelector executor) throws JSONException{
		T response = super.onExecuteCommand(command, executor);
		// A missing response, or one with neither an exception nor a payload, aborts with a plain
		// error. Empty change lists end the group with OK and no server work.
		if (command instanceof SelectChangedMailsCommand) {
			AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) response;
			if (commonResponse == null || (!commonResponse.hasException() && commonResponse.getExtra() == null)) {
				abortWithStatus(new CommandStatus.ERROR());
			} else {
				if (commonResponse.hasException()) {
					abortWithStatus(new CommandStatus.ERROR(commonResponse.getException()));
				} else {
					SelectChangedMailsCommand.Result result = (SelectChangedMailsCommand.Result) commonResponse.getExtra();
					changedIds = result.getIds();
					mailMessages = result.getMessages();
					if(changedIds == null || mailMessages == null){
						abortWithStatus(new CommandStatus.ERROR());
					} else {
						if (changedIds.isEmpty() || mailMessages.isEmpty()) {
							removeAllCommands();
							setResult(new CommandStatus.OK());
						}
					}
				}
			}
		} else if (command instanceof ImapMarkMailsCommand){
			markedIds.add(((ImapMarkMailsCommand) command).getParams().getId());
			// The id is recorded before the result is checked. On success the flag update is
			// queued once, when no command is left. A non-OK result that isErrorResult does not
			// count as an error drops the remaining marks and clears flags for the ids marked so
			// far, including this one. An error result adds nothing, so later marks still run.
			if (command.getResult() instanceof CommandStatus.OK) {
				if (!hasMoreCommands()) {
					addFlagUpdateCommand();
				}
			} else if (!SyncMailItemsCommand.isErrorResult(command)) {
				removeAllCommands();
				addFlagUpdateCommand();
			}
		} else if (command instanceof SetMessagesFlagCommand){
			// The flag update's response decides the group's final status.
			AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) response;
			if (commonResponse == null) {
				setResult(new CommandStatus.ERROR());
			} else if (commonResponse.hasException()){
				setResult(new CommandStatus.ERROR(commonResponse.getException()));
			} else {
				setResult(new CommandStatus.OK());
			}
		}
		return response;
	}
}
