/*
 * Keeps elements in ascending natural order with no duplicates by running insertion, lookup and
 * removal through binary search over the backing ArrayList. Single-element add, contains and
 * remove depend on the list staying sorted, while removeById walks every element and tests a key
 * derived from each one.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SortedUniqueList<T extends Comparable<T>> extends ArrayList<T> implements Copyable<SortedUniqueList<T>> {

	public SortedUniqueList() {
	}

	/**
	 * Each item goes through the sorting add, so nulls and duplicates in the source collection are
	 * dropped.
	 */
	public SortedUniqueList(Collection<T> collection) {
		for (T item : collection) {
			add(item);
		}
	}

	@Override
	public void add(int location, T object) {
		super.add(location, object);
	}

	@Override
	public boolean add(T item) {
		if (item == null) {
			return false;
		}
		// A miss returns -(insertionPoint) - 1, so ~index recovers the slot: searching [2, 5] for
		// 3 gives -2, and ~(-2) = 1 places 3 between them.
		int index = Collections.binarySearch(this, item);
		if (index < 0) {
			super.add(~index, item);
			return true;
		}
		return false;
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		for (T t : collection) {
			add(t);
		}
		return true;
	}

	@Override
	public boolean contains(Object object) {
		if (object == null) {
			return false;
		}
		return Collections.binarySearch(this, (T) object) >= 0;
	}

	@Override
	public SortedUniqueList<T> copy() {
		return new SortedUniqueList<>(this);
	}

	@Override
	public boolean remove(Object object) {
		if (object == null) {
			return false;
		}
		int index = Collections.binarySearch(this, (T) object);
		if (index >= 0) {
			super.remove(index);
			return true;
		}
		return false;
	}

	/**
	 * Removing through the iterator keeps the remaining elements in order, and the result is true
	 * if at least one element's derived key was in ids.
	 */
	public <K> boolean removeById(Collection<K> ids, Evaluator<K, T> converter) {
		boolean result = false;
		Iterator<T> it = iterator();
		while (it.hasNext()) {
			T next = it.next();
			if (ids.contains(converter.evaluate(next))) {
				it.remove();
				result = true;
			}
		}
		return result;
	}

	@Override
	public T set(int location, T object) {
		return super.set(location, object);
	}

	interface Evaluator<Id, Value> {
		Id evaluate(Value objectId);
	}
}
