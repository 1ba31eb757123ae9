/*
 * Completion callback that keeps the listener and, when the command finishes, passes it with the
 * command to DefaultDataManagerImpl.executeGetAdsParametersListener. That method reads the result
 * and calls the listener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the stored advertising parameters to the listener.
 */
class AdsParametersCompleted implements OnCommandCompleted {
    private final DataManager.GetAdsParametersListener listener;

    AdsParametersCompleted(DataManager.GetAdsParametersListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.executeGetAdsParametersListener(listener, command);
    }
}
