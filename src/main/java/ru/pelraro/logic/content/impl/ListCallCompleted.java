package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Adds the loaded list to the given one, then hands the call to the callback.
 */
class ListCallCompleted implements OnCommandCompleted {
    private final List toAppend;
    private final DataManager.Callback callback;
    private final DataManager.Call call;

    ListCallCompleted(List toAppend, DataManager.Callback callback, DataManager.Call call) {
        this.toAppend = toAppend;
        this.callback = callback;
        this.call = call;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.dispatchAppendResult(toAppend, callback, call, command);
    }
}
