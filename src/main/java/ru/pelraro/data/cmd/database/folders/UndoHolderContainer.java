package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.PersistentUndoHolder;
import ru.pelraro.data.cmd.database.TableUndoInfo;
import ru.pelraro.data.cmd.database.UndoHolder;

/**
 * Keeps a persistent undo holder and copies into it the undo records carried by a command's
 * response.
 */
public class UndoHolderContainer {
    private final UndoHolder undoHolder;

    public UndoHolderContainer(Context context) {
        undoHolder = new PersistentUndoHolder(context);
    }

    public UndoHolder getUndoHolder() {
        return undoHolder;
    }

    public void saveUndoInfo(AsyncDbHandler.CommonResponse result) {
        if (result != null) {
            UndoHolder holder = result.getUndoHolder();
            if (holder != null) {
                // The iterator holds resources, so it is closed in the finally block even if
                // adding or flushing throws.
                UndoHolder.CloseableIterator<TableUndoInfo<?>> iterator = holder.openIterator(true);
                try {
                    while (iterator.hasNext()) {
                        undoHolder.addUndoInfo(iterator.next());
                    }
                    // Flushing once after all records are added persists them together; a null
                    // result or holder skips this entirely.
                    undoHolder.flush();
                } finally {
                    iterator.close();
                }
            }
        }
    }
}
