/*
 * Wraps an IndexHolder so that each overridden operation runs while holding the wrapped holder's
 * monitor. Locking on the wrapped object rather than on this wrapper means other code
 * synchronizing on that same holder is serialized with these calls.
 */
package ru.pelraro.data.cache;

public class SynchronizedIndexHolder<ID, V> extends IndexHolderWrapper<ID, V>{
	public SynchronizedIndexHolder(IndexHolder<ID, V> wrapped) {
		super(wrapped);
	}

	@Override
	public IndexHolder<ID, V> copy() {
		synchronized (getWrapped()) {
			return super.copy();
		}
	}

	@Override
	public void clear() {
		synchronized (getWrapped()) {
			super.clear();
		}
	}

	@Override
	public boolean isIndexed() {
		synchronized (getWrapped()) {
			return super.isIndexed();
		}
	}

	@Override
	public void put(V item) {
		synchronized (getWrapped()) {
			super.put(item);
		}
	}

	@Override
	public <T> Index<T, V> getIndex(IndexField<T, ?> field) {
		synchronized (getWrapped()) {
			// The lock covers only fetching the Index, and using it afterwards happens outside the
			// lock.
			return super.getIndex(field);
		}
	}

	@Override
	public void remove(V item) {
		synchronized (getWrapped()) {
			super.remove(item);
		}
	}
}
