/*
 * Progress dialog whose cancel request calls cancel on the command given to setCancelableCommand.
 * It does not call the base method, so the target fragment is not told, and with no command set
 * nothing happens.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.mailbox.cmd.Cancelable;

public abstract class ProgressCancelableDialog extends ProgressDialogFragment {

    private Cancelable cancelableCommand;
    @Override
    protected void onCancelRequested() {
        if (cancelableCommand != null) {
            cancelableCommand.cancel();
        }
    }
    public void setCancelableCommand(Cancelable cancelableCommand) {
        this.cancelableCommand = cancelableCommand;
    }
}
