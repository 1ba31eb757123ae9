/*
 * Undo holder that keeps table undo records in an in-memory list in the order they were added.
 * openIterator walks them oldest first when ascending and newest first otherwise, through thin
 * wrappers over a ListIterator. close and flush do nothing because no resource outside the list is
 * held.
 */
package ru.pelraro.data.cmd.database;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class InMemoryUndoHolder implements UndoHolder {
	private  final List<TableUndoInfo<?>> undoItems = new ArrayList<>();

	@Override
	public CloseableIterator<TableUndoInfo<?>> openIterator(boolean ascending) {
		// Both iterators read the live list, so adding records while one is open makes its next
		// call fail with ConcurrentModificationException.
		return ascending ? new ForwardIterator<TableUndoInfo<?>>(undoItems) : new ReverseIterator<TableUndoInfo<?>>(undoItems);
	}

	@Override
	public void addUndoInfo(TableUndoInfo<?> item) {
		undoItems.add(item);
	}

	@Override
	public void flush() {
		//no-op
	}

	private static class ForwardIterator<E> implements CloseableIterator<E> {
		private final ListIterator<E> iterator;

		private ForwardIterator(List<E> items) {
			iterator = items.listIterator();
		}

		@Override
		public void close() {
		}

		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}

		@Override
		public E next() {
			return iterator.next();
		}
	}

	private static class ReverseIterator<E> implements CloseableIterator<E> {
		private final ListIterator<E> iterator;

		private ReverseIterator(List<E> items) {
			// Starting the iterator at size and walking with previous returns the most recently
			// added record first.
			iterator = items.listIterator(items.size());
		}

		@Override
		public void close() {
		}

		@Override
		public boolean hasNext() {
			return iterator.hasPrevious();
		}

		@Override
		public E next() {
			return iterator.previous();
		}
	}
}
