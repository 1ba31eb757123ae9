package ru.pelraro.logic.cmd;

/**
 * An operation that can still be undone until it is flushed; listeners hear when the undo is
 * prepared, run or cancelled.
 */
public interface Undoable {

	void undo();

	void flush();

	void addListener(UndoPreparedListener observer);

	void removeListener(UndoPreparedListener observer);
}
