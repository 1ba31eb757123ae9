package ru.pelraro.logic.sync;

import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Syncs a folder on behalf of a push: adds the sync to the given group and reports its status.
 */
public interface PushSyncExecutor {

    void sync(LoadMailsParams<Long> params, CallbackCommandGroup group, Callback callback);

    interface Callback {

        void onResult(CommandStatus<?> status);
    }
}
