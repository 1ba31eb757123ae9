/*
 * Editor base that adds undo, callback and submission settings to the access-check builder.
 * Subclasses send commands through submitCommand, which hands them to the submitter set by
 * setSubmitter. Without a submitter, submission fails with a RuntimeException, so setSubmitter
 * must be called before any command is sent.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorCommandSubmitter;
import ru.pelraro.mailbox.cmd.Command;

abstract class BaseEditor<T extends BaseEditor<?>> extends ActionBuilderImpl<T> implements Editor<T> {
    private UndoPreparedListener undoListener;
    private boolean undoRequested;
    private boolean inSearchContext;
    @Nullable
    private DataManager.Callback<DataManager.OnCompleteListener> callback;
    @Nullable
    private EditorCommandSubmitter submitter;

    public BaseEditor(Context context, CommonDataManager dataManager) {
        super(context, dataManager);
    }

    /**
     * The silent flag is stored as the search-context flag and is read back through
     * isInSearchContext.
     */
    @Override
    public T setSilent(boolean silent) {
        this.inSearchContext = silent;
        return thisImpl();
    }

    /**
     * Setting a listener also marks undo as requested, even when the listener is null. Nothing in
     * this class clears that flag.
     */
    @Override
    public T setUndoListener(UndoPreparedListener undoListener) {
        this.undoListener = undoListener;
        this.undoRequested = true;
        return thisImpl();
    }

    @Override
    public T setCallback(DataManager.Callback<DataManager.OnCompleteListener> callback) {
        this.callback = callback;
        return thisImpl();
    }

    @Override
    public T setSubmitter(EditorCommandSubmitter submitter) {
        this.submitter = submitter;
        return thisImpl();
    }

    @Nullable
    protected DataManager.Callback<DataManager.OnCompleteListener> getCallback() {
        return callback;
    }

    public UndoPreparedListener getUndoListener() {
        return undoListener;
    }

    public boolean isInSearchContext() {
        return inSearchContext;
    }

    protected boolean isUndoRequested() {
        return undoRequested;
    }

    <V> Undoable submitCommand(Command<?, ?> command, Class<V> resultClass) throws AccessibilityException {
        if (submitter == null) {
            throw new RuntimeException("Cannot submit undoable command");
        }
        return submitter.submitCommand(command, resultClass);
    }
}
