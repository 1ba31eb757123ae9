package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;

/**
 * T is the concrete editor type, so setters return it for chaining.
 */
public interface Editor<T extends Editor<?>> extends ActionBuilder<T> {

    /**
     * May throw AccessibilityException like the other operations.
     */
    T selectAll() throws AccessibilityException;

    T setCallback(DataManager.Callback<DataManager.OnCompleteListener> callback);

    /**
     * Sets the listener notified when an undo is prepared.
     *
     * @see #mark(MarkOperation)
     * @see #delete()
     */
    T setUndoListener(UndoPreparedListener l);

    /**
     * @return {@code Undoable} object that can be used to undo the operation
     * @see #execute()
     */
    Undoable processId(long itemId) throws AccessibilityException;

    /**
     * @return {@code Undoable} object that can be used to undo the operation
     * @see #processId(long)
     */
    Undoable execute() throws AccessibilityException;

    /**
     * Returns the same editor type so the call can be chained.
     */
    T setSilent(boolean isSilent);

    Undoable delete() throws AccessibilityException;

    Undoable mark(MarkOperation operation) throws AccessibilityException;

    /**
     * Returns the same editor type so the call can be chained.
     */
    T setSubmitter(EditorCommandSubmitter submitter);

    /**
     * @return {@code Undoable} object that can be used to undo the operation
     * @see #processId(long)
     * @see #execute()
     */
    Undoable deleteSelected() throws AccessibilityException;

}
