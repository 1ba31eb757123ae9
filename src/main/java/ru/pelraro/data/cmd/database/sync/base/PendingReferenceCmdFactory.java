package ru.pelraro.data.cmd.database.sync.base;

import android.content.Context;

/**
 * Makes the command that stores the sync info of a local change, in the table of its class.
 */
public final class PendingReferenceCmdFactory {

    private PendingReferenceCmdFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> InsertSyncReferenceInfoCommand<T> create(Context context, T info) {
        return new InsertSyncReferenceInfoCommand<>(context, (Class<T>) info.getClass(), info);
    }
}
