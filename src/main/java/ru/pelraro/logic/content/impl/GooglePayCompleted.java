package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Tells the listener whether the Google Pay payment went through; the transaction id goes back with it.
 */
class GooglePayCompleted implements OnCommandCompleted {
    private final DataManager.GooglePayListener listener;
    private final long transactionId;

    GooglePayCompleted(DataManager.GooglePayListener listener, long transactionId) {
        this.listener = listener;
        this.transactionId = transactionId;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.executeGooglePay(listener, transactionId, command);
    }
}
