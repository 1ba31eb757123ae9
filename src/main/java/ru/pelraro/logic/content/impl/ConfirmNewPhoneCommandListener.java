/*
 * Completion callback that keeps the callback and, when the command finishes, passes it with the
 * command to DefaultDataManagerImpl.dispatchConfirmPhoneResult. That method maps the result to the
 * listener call.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Hands the outcome of confirming a new phone to the callback.
 */
class ConfirmNewPhoneCommandListener implements OnCommandCompleted {
    private final DataManager.Callback callback;

    ConfirmNewPhoneCommandListener(DataManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCommandCompleted(Command command) {
        DefaultDataManagerImpl.dispatchConfirmPhoneResult(callback, command);
    }
}
