/*
 * Progress dialog shown while debug info is collected for a mail. The caller gives it a Cancelable
 * command, so cancelling the dialog also cancels that work.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.uikit.dialog.ProgressDialog;

public class CollectingDebugInfoDialog extends SimpleProgressDialog {

    private Cancelable cancelable;

    public static CollectingDebugInfoDialog newInstance(Context context) {
        CollectingDebugInfoDialog dialog = new CollectingDebugInfoDialog();
        dialog.setArguments(SimpleProgressDialog.messageArguments(context.getString(R.string.send_mail_collecting_debug_info)));
        return dialog;
    }

    /**
     * Until this is called, cancelling the dialog cancels nothing. The reference is a plain field
     * and is not kept in the arguments, so a recreated instance starts with null.
     */
    public void setCancelableCommand(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = super.createProgressDialog(savedInstanceState);
        // A touch outside does not trigger onCancel, so a stray tap cannot stop the collection.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
