package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the outcome of creating a filter to the callback: the filters, or which check failed.
 */
class CallbackErrorCompleted implements OnCommandCompleted {
    private final DataManager.Callback callback;

    CallbackErrorCompleted(DataManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.dispatchFilterCheckResult(callback, command);
    }
}
