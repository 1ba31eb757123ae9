/*
 * Undo handle for a database change described by an UndoHolder for entity class T. Nothing can be
 * undone until setUndoHolder receives a non-null holder, which also tells listeners the undo is
 * prepared. undo notifies listeners, then executes UndoDbCmd with the holder through the
 * RequestArbiter found by Locator. flush drops the holder, reports cancellation and removes all
 * listeners. A ReentrantLock guards the listener list during notification, adding, removing and
 * clearing.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.UndoDbCmd;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "UndoableImpl", logLevel = Level.V)
public class UndoableImpl<T> implements Undoable {
	public static final Log LOG = Log.getLog(UndoableImpl.class);

	private UndoHolder undoHolder;

	private final Class<T> clazz;
	private final List<UndoPreparedListener> listeners;
	private final Lock lock;

	private final Context context;

	public UndoableImpl(Context context, Class<T> clazz){
		this.clazz = clazz;
		this.listeners = new ArrayList<>();
		this.lock = new ReentrantLock();
		this.context = context;
	}

	private void notifyUndoCancelled(){
		try{
			lock.lock();
			// Listeners are walked from the last added to the first, so the newest listener hears
			// the event first.
			for (int i = listeners.size() - 1; i >= 0; i--) {
				listeners.get(i).onUndoCancelled();
			}
		}finally {
			lock.unlock();
		}
	}

	private void notifyUndoPrepared(){
		try{
			lock.lock();
			for (int i = listeners.size() - 1; i >= 0; i--) {
				listeners.get(i).onUndoPrepared();
			}
		}finally {
			lock.unlock();
		}
	}

	private void notifyUndoRun(){
		try{
			lock.lock();
			for (int i = listeners.size() - 1; i >= 0; i--) {
				listeners.get(i).onUndoRun(context);
			}
		}finally {
			lock.unlock();
		}
	}

	public void clearListeners(){
		try{
			lock.lock();
			listeners.clear();
		}finally {
			lock.unlock();
		}
	}

	@Override
	public void undo() {
		LOG.d("Undo executed");
		if(undoHolder != null) {
			// Listeners hear onUndoRun before the database command is started; without a holder,
			// neither happens.
			notifyUndoRun();
			new UndoDbCmd<>(context, clazz, undoHolder).execute(Locator.locate(context, RequestArbiter.class));
		}
	}

	@Override
	public void flush() {
		LOG.d("Undo flushed");
		undoHolder = null;
		// Cancellation is reported only when someone is listening, and the list is then emptied,
		// so a flushed handle keeps no listeners.
		if(!listeners.isEmpty()) {
			notifyUndoCancelled();
			clearListeners();
		}
	}

	@Override
	public void addListener(UndoPreparedListener observer) {
		try {
			lock.lock();
			// Null and already registered observers are ignored, so each listener gets each event
			// at most once.
			if(observer != null && !listeners.contains(observer)){
				listeners.add(observer);
			}
		}finally {
			lock.unlock();
		}
	}

	public void setUndoHolder(UndoHolder undoHolder) {
		// A null holder is ignored and leaves any earlier holder in place; each non-null holder
		// replaces the previous one and notifies listeners again.
		if(undoHolder != null) {
			this.undoHolder = undoHolder;

			if(!listeners.isEmpty()) {
				notifyUndoPrepared();
			}
		}
	}

	@Override
	public void removeListener(UndoPreparedListener observer){
		try {
			lock.lock();
			listeners.remove(observer);
		}finally {
			lock.unlock();
		}
	}
}
