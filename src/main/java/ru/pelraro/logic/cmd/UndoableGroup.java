/*
 * Bundles several Undoables so that undo and flush act on all of them, and the group's own
 * listeners hear once for the whole set. Each added member is given one shared inner listener,
 * whose prepared callbacks raise a counter. When the counter equals the number of members, the
 * group reports prepared. undo undoes every member and then reports run; flush flushes every
 * member and then reports cancelled.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All undoable objects added to this class will be undone and flushed together.
 */
public class UndoableGroup implements Undoable {

	/**
	 * CopyOnWriteArrayList lets the undo, flush and notify loops iterate while members or
	 * listeners are added or removed, without ConcurrentModificationException.
	 */
	private final List<Undoable> undoables = new CopyOnWriteArrayList<>();
	private final List<UndoPreparedListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Counts onUndoPrepared calls from members. With three members, the third call brings it to 3,
	 * which matches the list size and triggers notifyUndoPrepared.
	 */
	private AtomicInteger preparedCount = new AtomicInteger(0);
	private final UndoPreparedListener innerListener = new InnerUndoListener();

	@NonNull
	private final Context context;

	private class InnerUndoListener implements UndoPreparedListener {

		private static final long serialVersionUID = 5297254827592246249L;

		@Override
		public void onUndoPrepared() {
			if(preparedCount.incrementAndGet() == undoables.size()) {
				notifyUndoPrepared();
			}
		}

		/**
		 * A member's run and cancel callbacks are ignored, because the group's own undo and flush
		 * report those events to the group's listeners.
		 */
		@Override
		public void onUndoRun(@NonNull Context context) {
			// empty
		}

		@Override
		public void onUndoCancelled() {
			// empty
		}
	}

	public UndoableGroup(@NonNull Context context) {
		this.context = context;
	}

	private void notifyUndoCancelled() {
		for (UndoPreparedListener listener: listeners) {
			listener.onUndoCancelled();
		}
	}

	private void notifyUndoPrepared() {
		for (UndoPreparedListener listener: listeners) {
			listener.onUndoPrepared();
		}
	}

	private void notifyUndoRun() {
		for (UndoPreparedListener listener: listeners) {
			listener.onUndoRun(context);
		}
	}

	@Override
	public void undo() {
		for(Undoable undoable : undoables) {
			undoable.undo();
		}
		notifyUndoRun();
	}

	@Override
	public void flush() {
		for(Undoable undoable : undoables) {
			undoable.flush();
		}
		notifyUndoCancelled();
	}

	/**
	 * The member is registered before it gets the inner listener, so a prepared callback it fires
	 * right away is counted against a size that already includes it.
	 */
	public void addUndoable(@NonNull Undoable undoable){
		undoables.add(undoable);
		undoable.addListener(innerListener);
	}

	@Override
	public void addListener(UndoPreparedListener observer) {
		listeners.add(observer);
	}

	@Override
	public void removeListener(UndoPreparedListener observer) {
		listeners.remove(observer);
	}

}
