/*
 * Declares how an editing command is submitted together with the callback type, and returns an
 * Undoable handle for it.
 */
package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.mailbox.cmd.Command;

public interface EditorCommandSubmitter {
    <T> Undoable submitCommand(Command<?, ?> operation, Class<T> callbackType);
}
