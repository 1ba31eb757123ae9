package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the outcome of an attachment download to the callback: loaded, not found or error.
 */
class AttachLoadListener implements OnCommandCompleted {
    private final DataManager.Callback callback;

    AttachLoadListener(DataManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.dispatchAttachResult(callback, command);
    }
}
