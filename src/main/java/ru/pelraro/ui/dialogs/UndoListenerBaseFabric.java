/*
 * Picks an undo listener for a folder and builds each one through the single abstract
 * getUndoLoggerListener, passing it a fixed action name such as "Move" or "MarkSpam". Subclasses
 * decide what a listener does with that name when undo runs. The nested UndoAnalyticLogAction
 * holds the name and ignores the prepared and cancelled events.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.FolderMatcher;

public abstract class UndoListenerBaseFabric implements UndoListenerFabric {
	/**
	 * The checks run in order and the first match wins: -1 gives DeleteFromBin, then spam, then
	 * 500009 or an archive folder, then trash. Any other id gives Move, for example an id that is
	 * neither -1 nor a spam, archive or trash folder.
	 */
	@Override
	public UndoPreparedListener getForFolder(long folderId) {
		if (folderId == -1) {
			return getUndoDeleteFromBin();
		} else if (FolderMatcher.isSpam(folderId)) {
			return getUndoSpam();
		} else if (folderId == 500009 || FolderMatcher.isArchive(folderId)) {
			return getUndoArchive();
		} else if (FolderMatcher.isTrash(folderId)) {
			return getUndoDelete();
		} else {
			return getUndoMove();
		}
	}

	/**
	 * The strings passed here are the action names that subclass listeners report when undo runs.
	 */
	protected abstract UndoPreparedListener getUndoLoggerListener(String action);

	@Override
	public UndoPreparedListener getNotSpamListener() {
		return getUndoLoggerListener("MarkNotSpam");
	}

	protected UndoPreparedListener getUndoArchive() {
		return getUndoLoggerListener("Archive");
	}

	protected UndoPreparedListener getUndoDelete() {
		return getUndoLoggerListener("Delete");
	}

	protected UndoPreparedListener getUndoDeleteFromBin() {
		return getUndoLoggerListener("DeleteFromBin");
	}

	protected UndoPreparedListener getUndoMove() {
		return getUndoLoggerListener("Move");
	}

	protected UndoPreparedListener getUndoSpam() {
		return getUndoLoggerListener("MarkSpam");
	}

	/**
	 * Keeps the action name for subclasses, which only have to implement onUndoRun.
	 */
	public static abstract class UndoAnalyticLogAction implements UndoPreparedListener {
		private final String mAction;

		public UndoAnalyticLogAction(String action) {
			mAction = action;
		}

		/**
		 * Tracks the undo of 'mAction'
		 * @param context caller's context
		 */
		@Override
		public abstract void onUndoRun(@NonNull Context context);

		protected String getAction() {
			return mAction;
		}

		@Override
		public void onUndoCancelled() {
			// Do nothing here
		}

		@Override
		public void onUndoPrepared() {
			// Do nothing here
		}
	}
}
