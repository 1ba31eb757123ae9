package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the result of moving an attachment to the callback, through the data manager.
 */
class ManagerCallbackOnFinish implements OnCommandCompleted {
    private final DefaultDataManagerImpl manager;
    private final DataManager.Callback callback;

    ManagerCallbackOnFinish(DefaultDataManagerImpl manager, DataManager.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.executeCommandCallback(manager, callback, command);
    }
}
