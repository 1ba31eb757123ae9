package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the fee the server asks for, or the error, to the listener; the transaction id goes back with it.
 */
class FeeRequestCompleted implements OnCommandCompleted {
    private final DataManager.FeeRequestListener listener;
    private final long transactionId;

    FeeRequestCompleted(DataManager.FeeRequestListener listener, long transactionId) {
        this.listener = listener;
        this.transactionId = transactionId;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.dispatchFeeResult(listener, transactionId, command);
    }
}
