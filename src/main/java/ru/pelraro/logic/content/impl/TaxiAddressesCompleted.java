/*
 * Passes command completion on to a taxi-addresses listener. The finished command and the listener
 * go to DefaultDataManagerImpl.executeTaxiAddresses, which reads the result, and this class holds
 * no other state.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the resolved taxi addresses to the listener.
 */
class TaxiAddressesCompleted implements OnCommandCompleted {
    private final DataManager.TaxiAddressesListener listener;

    TaxiAddressesCompleted(DataManager.TaxiAddressesListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.executeTaxiAddresses(listener, command);
    }
}
