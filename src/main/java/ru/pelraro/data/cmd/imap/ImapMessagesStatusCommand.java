/*
 * Loads one page of messages from an IMAP folder, together with the folder list, by queuing
 * sub-commands one after another. When the store connects, it either reuses a folder list it
 * already holds, fetches the full list from the server on a first manual request, or looks up the
 * requested folder in the database. onExecuteCommand reacts to each finished sub-command and
 * decides the next one. A database hit loads messages directly, and a miss falls back to the full
 * folder list. A loaded page is sorted by date, its folder is swapped into the list, and both are
 * returned as the group result.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestMailItemsResult;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.FolderContainer;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class ImapMessagesStatusCommand extends ImapCommandGroup {

	private final LoadMailsParams<Long> loadParams;
	/**
	 * Null until a folder list is known, and then set to either a one-element list from the
	 * database or a mutable copy of the server list. Once it is set, onStoreConnected skips folder
	 * loading and goes straight to messages.
	 */
	private List<MailBoxFolder> folders;
	private final RequestInitiator initiator;

	public ImapMessagesStatusCommand(Context context, LoadMailsParams<Long> loadMailsParams, RequestInitiator initiator) {
		super(context, MailboxContextUtil.getLogin(loadMailsParams.getMailboxContext()), MailboxContextUtil.getProviderInfo(loadMailsParams.getMailboxContext()));
		loadParams = loadMailsParams;
		this.initiator = initiator;
	}

	@Nullable
	private MailBoxFolder findCurrentFolder() {
		// Linear scan by id against the requested container id; returns null when no folder
		// matches.
		for (MailBoxFolder folder : folders) {
			if (folder.getId().equals(loadParams.getContainerId())) {
				return folder;
			}
		}
		return null;
	}

	private boolean isInitialManualRequest() {
		// Example: a manual request with container id 0 and offset 0 triggers a full server folder
		// listing. Any other initiator, container id or offset tries the database lookup first.
		return initiator == RequestInitiator.MANUAL && loadParams.getContainerId() == 0 && loadParams.getOffset() == 0;
	}

	private List<MailMessage> sortMessagesByDate(List<MailMessage> data) {
		// Sorts the given list in place with DateComparator and returns that same list instance.
		Collections.sort(data, new DateComparator());
		return data;
	}

	private void loadFolders() {
		addCommand(new ImapLoadFoldersCommand(getContext(), getProviderInfo(), getLogin(), getStore()));
	}

	private void loadMessages(MailBoxFolder currentFolder) {
		ImapLoadMessagesCommand.Params params
				= new ImapLoadMessagesCommand.Params(currentFolder, Range.fromOffsetAndLength(loadParams.getOffset(), loadParams.getLimit()));
		addCommand(new ImapLoadMessagesCommand(params, getStore(), CommonDataManager.from(getContext()).getImapActivationStateProvider()));
	}

	private void loadFolderDirect() {
		AccountAndIdParams params = new AccountAndIdParams<>(loadParams.getContainerId(), loadParams.getAccount());
		addCommand(new LoadFolderDirect(getContext(), params));
	}

	private void replaceFolder(MailBoxFolder folder) {
		// -1 means "not found". The folder that came back with the messages replaces the matching
		// list entry, so the result carries the state returned with the page.
		int folderIndex = -1;
		for (int i = 0; i < folders.size(); i++) {
			if (folders.get(i).getId().equals(folder.getId())) {
				folderIndex = i;
				break;
			}
		}

		if (folderIndex < 0) {
			throw new IllegalStateException("Cannot find updated folder in previously loaded list");
		} else {
			// set() works both on the ArrayList copy and on the fixed-size list built with
			// Arrays.asList.
			folders.set(folderIndex, folder);
		}

	}

	@Override
	protected void onStoreConnected(IMAPStore store) {
		super.onStoreConnected(store);

		if (folders != null) {
			loadMessages(findCurrentFolder());
		} else if (isInitialManualRequest()) {
			loadFolders();
		} else {
			loadFolderDirect();
		}
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
		// The parent runs the command first; the result is then inspected to queue the next step
		// or to finish the group.
		T result = super.onExecuteCommand(command, executorSelector);
		if (command instanceof LoadFolderDirect) {
			AsyncDbHandler.CommonResponse<MailBoxFolder, ?> res = (AsyncDbHandler.CommonResponse<MailBoxFolder, ?>) result;
			// Three outcomes: a folder in the extra field, a null extra meaning the folder is not
			// stored locally, or a null or failed response, which aborts with the response as
			// error data.
			if (res != null && !res.hasException() && res.getExtra() instanceof MailBoxFolder) {
				MailBoxFolder dstFolder = (MailBoxFolder) res.getExtra();
				// One-element list, so Result.isSingleFolder later reports true.
				folders = Arrays.asList(dstFolder);
				loadMessages(dstFolder);
			} else if (res != null && !res.hasException() && res.getExtra() == null) {
				loadFolders();
			} else {
				abortWithStatus(new CommandStatus.ERROR<>(res));
			}
		} else if (command instanceof ImapLoadFoldersCommand && result instanceof CommandStatus.OK) {
			CommandStatus.OK<FolderContainer> successResult = (CommandStatus.OK<FolderContainer>) result;
			// Copied so that replaceFolder can later set entries in it.
			folders = new ArrayList<>(successResult.getData().getFolders());
			MailBoxFolder currentFolder = findCurrentFolder();
			if (currentFolder != null) {
				loadMessages(currentFolder);
			} else {
				// Aborts when the requested container id is not among the folders the server
				// returned.
				abortWithStatus(new CommandStatus.ERROR<Result>());
			}
		} else if (command instanceof ImapLoadMessagesCommand && result instanceof CommandStatus.OK) {
			CommandStatus.OK<ImapLoadMessagesCommand.Result> successResult
					= (CommandStatus.OK<ImapLoadMessagesCommand.Result>) result;
			List<MailMessage> messages = sortMessagesByDate(successResult.getData().getMessages());
			replaceFolder(successResult.getData().getFolder());
			if (messages != null && folders != null) {
				setResult(new CommandStatus.OK<Result>(new Result(folders, messages)));
			} else {
				abortWithStatus(new CommandStatus.ERROR<Result>());
			}
		}
		return result;
	}

	/**
	 * Snapshot returned to the caller. Both lists are copied, so later changes to the command's
	 * folders field do not reach it, and getOffset always reports 0.
	 */
	private static class Result implements RequestMailItemsResult<MailMessage, MailBoxFolder> {

		private final List<MailBoxFolder> folders;
		private final List<MailMessage> messages;

		public Result(List<MailBoxFolder> folders, List<MailMessage> messages) {
			this.folders = new ArrayList<>(folders);
			this.messages = new ArrayList<>(messages);
		}

		@Override
		public Collection<MailMessage> getMessages() {
			return messages;
		}

		@Override
		public boolean isSingleFolder() {
			return folders.size() == 1;
		}

		@Override
		public Collection<MailBoxFolder> getFolders() {
			return folders;
		}

		@Override
		public long getOffset() {
			return 0;
		}

	}

}
