package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Tells the listener that loading ads from the server finished, and with what.
 */
class ServerAdsCompleted implements OnCommandCompleted {
    private final DataManager.LoadServerAdsListener listener;

    ServerAdsCompleted(DataManager.LoadServerAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.dispatchServerAdsResult(listener, command);
    }
}
