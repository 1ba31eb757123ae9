package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the result of a filter update to the callback, through the data manager.
 */
class ManagerCallbackOnComplete implements OnCommandCompleted {
    private final DefaultDataManagerImpl manager;
    private final DataManager.Callback callback;

    ManagerCallbackOnComplete(DefaultDataManagerImpl manager, DataManager.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.executeUserCallback(manager, callback, command);
    }
}
