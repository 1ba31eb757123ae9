/*
 * Forwards each UndoPreparedListener callback to every listener in the given collection, in that
 * collection's iteration order. The collection is kept by reference, not copied, so later changes
 * to it change who gets notified.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class UndoPreparedCompositeListener implements UndoPreparedListener {

	private final Collection<UndoPreparedListener> mListeners;

	public UndoPreparedCompositeListener(@NotNull Collection<UndoPreparedListener> listeners) {
		mListeners = listeners;
	}

	@Override
	public void onUndoCancelled() {
		for(UndoPreparedListener listener : mListeners) {
			listener.onUndoCancelled();
		}
	}

	@Override
	public void onUndoPrepared() {
		for(UndoPreparedListener listener : mListeners) {
			listener.onUndoPrepared();
		}
	}

	@Override
	public void onUndoRun(@NonNull Context context) {
		for(UndoPreparedListener listener : mListeners) {
			listener.onUndoRun(context);
		}
	}

}
