/*
 * Merges messages, thread representations and meta threads into one list ordered by message id,
 * largest first, by repeatedly taking the head of whichever source has the greatest id. Each
 * source is wrapped in a cursor that holds its current element and the id it sorts by: a message's
 * own id, or the last message id for threads and meta threads. In thread-enabled folders, messages
 * in a listed thread, or equal to a thread's last message, are dropped first and threads join the
 * merge; otherwise messages merge with meta threads only. The merge stops at the limit or when all
 * sources run out, and runs on the "DATABASE" executor.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Unites MailMessage objects, MailThreadRepresentation objects and MetaThread objects
 * into one List of MailListItem objects, ordered by message id descending.
 */
public class UnionMailEntitiesInListCommand extends Command<UnionMailEntitiesInListCommand.Params, List<MailListItem<?>>> {

	private static class FromMessagesIdSelector extends FromEntityIdSelector<MailMessage> {

		FromMessagesIdSelector(final @NonNull List<MailMessage> list) {
			super(list);
		}

		@Override
		protected String extractId(final @NonNull MailMessage entity) {
			return entity.getMailMessageId();
		}
	}

	private static class FromThreadsIdSelector extends FromEntityIdSelector<MailThreadRepresentation> {

		FromThreadsIdSelector(final @NonNull List<MailThreadRepresentation> list) {
			super(list);
		}

		@Override
		protected String extractId(final @NonNull MailThreadRepresentation entity) {
			return entity.getLastMessageId();
		}
	}

	private static class FromMetaThreadsIdSelector extends FromEntityIdSelector<MetaThread> {

		FromMetaThreadsIdSelector(final @NonNull List<MetaThread> list) {
			super(list);
		}

		@Override
		protected String extractId(final @NonNull MetaThread entity) {
			return entity.getLastMessageId();
		}
	}

	private interface MessageIdSelector {

		@NonNull
		String peekId();

		@Nullable
		MailListItem<?> next();
	}

	/**
	 * Single-element lookahead cursor: current holds the element not yet taken, and next hands it
	 * out and moves to the following one. The merge relies on each source list already being
	 * ordered by id, largest first, since only the heads are compared.
	 */
	private abstract static class FromEntityIdSelector<T extends MailListItem<?>> implements MessageIdSelector {

		private Iterator<T> iterator;
		private T current;

		@Override
		@NonNull
		public String peekId() {
			// An exhausted cursor reports the same empty id the merge loop starts from, so it can
			// never be picked.
			return current != null ? extractId(current) : "";
		}

		@Nullable
		@Override
		public MailListItem<?> next() {
			final T ret = current;
			if (iterator.hasNext()) {
				current = iterator.next();
			} else {
				current = null;
			}
			return ret;
		}

		FromEntityIdSelector(final @NonNull List<T> list) {
			iterator = list.iterator();
			// This priming call discards its null result and loads the first element into current,
			// or leaves current null for an empty list.
			next();
		}

		protected abstract String extractId(final @NonNull T entity);
	}

	/**
	 * Keeps a message only if its thread id is not among the listed threads and its id is not a
	 * thread's last message id. For example, with one thread of id "t1", every message with thread
	 * id "t1" is dropped.
	 */
	private List<MailMessage> filterMessages() {
		final List<MailMessage> msgList = getParams().getMessages();
		final Set<String> threadIds = getThreadIds();
		final Set<String> lastMsgIds = getLastMessageIds();
		final List<MailMessage> res = new ArrayList<>(msgList.size());
		for (final MailMessage message : msgList) {
			if (!threadIds.contains(message.getMailThreadId()) && !lastMsgIds.contains(message.getId())) {
				res.add(message);
			}
		}
		return res;
	}

	private Set<String> getThreadIds() {
		final Set<String> threadIds = new HashSet<String>();
		for (final MailThreadRepresentation representation : getParams().getThreads()) {
			threadIds.add(representation.getMailThread().getId());
		}
		return threadIds;
	}

	private Set<String> getLastMessageIds() {
		final Set<String> lastMsgIds = new HashSet<String>();
		for (final MailThreadRepresentation representation : getParams().getThreads()) {
			lastMsgIds.add(representation.getLastMessageId());
		}
		return lastMsgIds;
	}
	@Override
	@NonNull
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("DATABASE");
	}

	@Nullable
	@Override
	protected List<MailListItem<?>> onExecute(final ExecutorSelector executorSelector) {
		final List<MailListItem<?>> list = new LinkedList<MailListItem<?>>();

		List<MessageIdSelector> selectors;
		// Threads join the merge only in thread-enabled folders; otherwise messages are used
		// unfiltered.
		if (MailBoxFolder.isThreadEnabled(getParams().folderId)) {
			selectors = Arrays.<MessageIdSelector>asList(new FromMessagesIdSelector(filterMessages()),
					new FromThreadsIdSelector(getParams().getThreads()),
					new FromMetaThreadsIdSelector(getParams().getMetaThreads()));
		} else {
			selectors = Arrays.<MessageIdSelector>asList(new FromMessagesIdSelector(getParams().getMessages()),
					new FromMetaThreadsIdSelector(getParams().getMetaThreads()));
		}
		// A limit of 0 means no limit, so the loop runs until every cursor is exhausted. For
		// example, with limit 2, message ids "9","5" and meta thread ids "7", the loop takes 9,
		// then 7, and stops with two items.
		while (list.size() < getParams().getLimit() || getParams().getLimit() == 0) {
			MessageIdSelector bestSelector = null;
			String maxId = "";
			for (final MessageIdSelector selector : selectors) {
				final String id = selector.peekId();
				// Ids are compared as Strings, lexicographically, not as numbers, so "10" ranks
				// below "9". Because only a strictly greater id wins, a tie goes to the selector
				// earlier in the list, so messages win over threads and threads win over meta
				// threads.
				if (id.compareTo(maxId) > 0) {
					maxId = id;
					bestSelector = selector;
				}
			}
			// When no cursor has an id above the empty start value, every source is used up and
			// the merge ends, even below the limit.
			if (bestSelector != null) {
				list.add(bestSelector.next());
			} else {
				break;
			}
		}
		return list;
	}

	/**
	 * Inputs for the merge: a result limit, where 0 means unbounded, a folder id that decides
	 * whether threads take part, and the three source lists. equals and hashCode cover all five
	 * fields.
	 */
	public static class Params {

		private long limit;
		private long folderId;

		private List<MailMessage> messages;
		private List<MailThreadRepresentation> threads;

		private List<MetaThread> metaThreads;

		long getLimit() {
			return limit;
		}

		List<MailMessage> getMessages() {
			return messages;
		}

		List<MetaThread> getMetaThreads() {
			return metaThreads;
		}

		List<MailThreadRepresentation> getThreads() {
			return threads;
		}

		@Override
		public boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof Params)) {
				return false;
			}
			final Params params = (Params) o;
			return limit == params.limit &&
					folderId == params.folderId &&
					Objects.equals(messages, params.messages) &&
					Objects.equals(threads, params.threads) &&
					Objects.equals(metaThreads, params.metaThreads);
		}

		@Override
		public int hashCode() {
			return Objects.hash(messages, threads, metaThreads, limit, folderId);
		}
	}

	protected UnionMailEntitiesInListCommand() {
		super(null);
	}
}
