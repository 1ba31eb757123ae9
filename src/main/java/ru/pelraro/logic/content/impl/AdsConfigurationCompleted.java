/*
 * Completion callback that keeps the listener and, when the command finishes, passes it with the
 * command to DefaultDataManagerImpl.dispatchAdsConfigurationResult. That method unpacks the result
 * and decides which listener call to make.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the stored ads configuration, or the error, to the listener.
 */
class AdsConfigurationCompleted implements OnCommandCompleted {
    private final DataManager.LoadAdsConfigurationListener listener;

    AdsConfigurationCompleted(DataManager.LoadAdsConfigurationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.dispatchAdsConfigurationResult(listener, command);
    }
}
