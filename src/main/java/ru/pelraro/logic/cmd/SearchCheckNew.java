/*
 * Loads search results from the server page by page and merges them into the database, as a
 * check-new command group for a mailbox search. The constructor records the starting offset and
 * queues the first load. Each successful load runs onSearchResult. It wraps the server's total
 * count in a search container, tags every message with that container and stores the chunk. It
 * then either queues the next page of 100 or, when paging stops, queues the chunk command that
 * merges all collected chunks from the starting offset. A failed load ends the group with that
 * failure.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.MergeChunkToDb;
import ru.pelraro.data.cmd.database.MergeMailItems;
import ru.pelraro.data.cmd.database.MergeSearchMessages;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.RequestItemsResult;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SearchCheckNew extends CheckNewBase<MailMessage, MailboxSearch, MailboxSearch> {

	private final LoadMailsParams<MailboxSearch> searchLoadParams;

	private final int startOffset;
	/**
	 * Offset of the page being requested. createLoadCommand reads this field rather than the
	 * offset in the params it is given, and it advances by 100 per page.
	 */
	private int currentOffset;
	/**
	 * Upper bound on the number of collected chunks, not on the number of messages.
	 */
	private final int limit;
	private int snippetLimit;

	public SearchCheckNew(Context context, LoadMailsParams<MailboxSearch> loadParams, int snippetLimit,
			RequestInitiator requestInitiator) {
		super(context, loadParams, requestInitiator);

		this.snippetLimit = snippetLimit;
		searchLoadParams = loadParams;
		startOffset = loadParams.getOffset();
		currentOffset = loadParams.getOffset();
		limit = loadParams.getLimit();
		startLoading();
	}

	private void attachSearchToMessages(List<MailMessage> chunk, MailboxSearch mailboxSearch) {
		for (MailMessage item : chunk) {
			item.setMailboxSearch(mailboxSearch);
		}
	}

	/**
	 * Searches produce no follow-up commands for changed folders or threads.
	 */
	@Override
	protected List<Command> createChangedCommands(Collection<Long> changedFolders,
												  Collection<String> changedThreads) {
		return new ArrayList<>();
	}

	@Override
	long getTotalCount() {
		return searchLoadParams.getContainerId().getServerItemsCount();
	}

	protected boolean hasNewMessages(List messages, Identifier identifier,
									 int localCount) {
		throw new AbstractMethodError();
	}

	/**
	 * The page size is fixed at 100, and the chunk index is the number of chunks collected so far.
	 * loadParams supplies only the mailbox context and the search container.
	 */
	@Override
	Command<?, ?> createLoadCommand(LoadMailsParams<MailboxSearch> loadParams, RequestInitiator requestInitiator) {
		return loadParams.getMailboxContext().getTransport()
				.searchMessages(context, loadParams.getMailboxContext(), currentOffset, 100, getChunks().size(), snippetLimit, loadParams.getContainerId());
	}

	/**
	 * Paging continues only while the last page was full and fewer than limit chunks exist. With
	 * limit 3 and pages of 100, 100 and 100, paging stops after the third chunk. A page of 40
	 * stops it at once.
	 */
	boolean hasMoreChunks(List<MailMessage> chunk, MailboxSearch mailboxSearch, int limit) {
		return chunk.size() > 0 && getChunks().size() < limit && chunk.size() == 100;
	}

	protected void startLoading() {
		addCommand(startLoadCommand(searchLoadParams));
	}

	@Override
	MergeChunkToDb<? extends MergeChunkToDb.Params<MailMessage>, MailMessage, Integer> createMergeCommand(List<MailMessage> chunk, int offset) {
		return new MergeSearchMessages(context, new MergeMailItems.Params<>(chunk, searchLoadParams, offset));
	}

	@SuppressWarnings("unchecked")
	void onSearchResult(RequestItemsResult<MailMessage, MailboxSearch> result) {
		SearchResult searchResult = (SearchResult) result;
		MailboxSearch searchResponse = new MailboxSearch(searchLoadParams.getContainerId());
		searchResponse.setServerItemsCount(searchResult.getServerItemsCount());

		setContainers(Collections.singletonList(searchResponse));

		// The request for the next page is built from the search container returned by the server,
		// not from the local searchResponse.
		MailboxSearch masterSearch = searchResult.getContainers().iterator().next();
		ArrayList<MailMessage> chunk = new ArrayList<>(result.getItems());
		attachSearchToMessages(chunk, searchResponse);
		addChunk(chunk);

		if (hasMoreChunks(chunk, masterSearch, limit)) {
			int newOffset = currentOffset + 100;
			currentOffset = newOffset;
			LoadMailsParams<MailboxSearch> newParams = new LoadMailsParams<>(
					getLoadParams().getMailboxContext(),
					CommonDataManager.getInstance(context),
					masterSearch,
					newOffset,
					100
			);
			addCommand(startLoadCommand(newParams));
		} else {
			// Uses startOffset, not currentOffset, so the merge covers every page from the first
			// request onward.
			addCommand(startChunkCommand(getChunks(), startOffset));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected <V> V onExecuteCommand(Command<?, V> command, ExecutorSelector selector) throws JSONException {
		V result = super.onExecuteCommand(command, selector);
		// Only successful loads advance paging. Results of other commands pass through unchanged.
		if (isLoadOk(command, result)) {
			onSearchResult((RequestItemsResult) ((CommandStatus.OK) result).getData());
		} else if (isLoadFailed(command, result)) {
			setResult(result);
		}
		return (V) result;
	}
}
