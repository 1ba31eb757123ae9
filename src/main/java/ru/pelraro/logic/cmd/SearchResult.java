/*
 * Result of one server search request: the page of messages wrapped read-only, the total number of
 * matches on the server, and the single search container, which getContainers returns as a
 * one-element list.
 */
package ru.pelraro.logic.cmd;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.server.RequestItemsResult;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;

public class SearchResult implements RequestItemsResult<MailMessage, MailboxSearch> {

	private final int allSearchCount;
	private final MailboxSearch mailboxSearch;
	private final List<MailMessage> messages;

	public SearchResult(List<MailMessage> messages, int allSearchCount, MailboxSearch mailboxSearch) {

		// This is a read-only view, not a copy, so later changes to the list that was passed in
		// still show through.
		this.messages = Collections.unmodifiableList(messages);
		this.allSearchCount = allSearchCount;
		this.mailboxSearch = mailboxSearch;
	}

	@Override
	public Collection<MailboxSearch> getContainers() {
		return Collections.singletonList(mailboxSearch);
	}

	public int getServerItemsCount() {
		return allSearchCount;
	}

	@Override
	public List<MailMessage> getItems() {
		return messages;
	}
}
