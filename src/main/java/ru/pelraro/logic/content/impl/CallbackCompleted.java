package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the loaded thread representations, or the error, to the callback.
 */
class CallbackCompleted implements OnCommandCompleted {
    private final DataManager.Callback callback;

    CallbackCompleted(DataManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.executeCallback(callback, command);
    }
}
