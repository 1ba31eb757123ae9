/*
 * Holds at most one pending Undoable, flushing the previous one before a new one takes its place.
 */
package ru.pelraro.logic.cmd;

public class UndoController {

	private Undoable undoable;

	/**
	 * Passing null flushes and drops the current undoable without setting a new one.
	 */
	public void setUndoable(Undoable undoable) {
		if (this.undoable != null) {
			this.undoable.flush();
			this.undoable = null;
		}
		this.undoable = undoable;
	}
}
