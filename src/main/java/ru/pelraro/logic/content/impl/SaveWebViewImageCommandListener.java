/*
 * Passes command completion on to a DataManager callback. The finished command and the callback
 * both go to a static dispatcher on DefaultDataManagerImpl, and that dispatcher reads the outcome.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the saved image's Uri, or the error, to the callback.
 */
class SaveWebViewImageCommandListener implements OnCommandCompleted {
    private final DataManager.Callback callback;

    SaveWebViewImageCommandListener(DataManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.dispatchSaveImageResult(callback, command);
    }
}
