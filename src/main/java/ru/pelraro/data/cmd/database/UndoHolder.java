package ru.pelraro.data.cmd.database;

import java.util.Iterator;

/**
 * Keeps the rows a database command changed, so that the change can be undone: added with
 * addUndoInfo, stored by flush, read back in the order they were added or in the reverse.
 */
public interface UndoHolder {

    CloseableIterator<TableUndoInfo<?>> openIterator(boolean ascending);

    void addUndoInfo(TableUndoInfo<?> undoInfo);

    void flush();

    /**
     * An iterator over stored rows that must be closed after use.
     */
    interface CloseableIterator<E> extends Iterator<E> {

        void close();
    }
}
