/*
 * Callbacks for showing an undo offer with its message and sound, and for hiding it again.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.util.sound.Sound;

public interface UndoListener {

	void onUndoHidden();

	void onUndoStarted(Undoable undoable, String message, Sound sound);

}
