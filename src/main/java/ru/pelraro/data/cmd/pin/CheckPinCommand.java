/*
 * Checks a PIN against the account-manager PIN storage and returns the resulting status. The check
 * runs as a command on the executor looked up under "IPC", and the PIN given to the constructor
 * becomes the command's parameter.
 */
package ru.pelraro.data.cmd.pin;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.CheckPinStatus;

public class CheckPinCommand extends Command<PinCode, CheckPinStatus> {

    private AccountManagerPinStorage pinStorage;

    public CheckPinCommand(AccountManagerPinStorage pinStorage, PinCode pinCode) {
        super(pinCode);
        this.pinStorage = pinStorage;
    }

    @Override
    protected CheckPinStatus onExecute(ExecutorSelector executorSelector) {
        // The parameter checked here is the PinCode passed to super in the constructor.
        return pinStorage.checkPin(getParams());
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IPC");
    }
}
