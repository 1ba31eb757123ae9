/*
 * Shows an indeterminate progress message while image attachments are scaled, and forwards a
 * cancel of the dialog to the Cancelable set through setCancelTarget.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.uikit.dialog.ProgressDialog;

public class ScaleImageAttachesProgressDialog extends SimpleProgressDialog {
    /**
     * null until setCancelTarget is called; a cancel before then stops nothing.
     */
    private Cancelable cancelable;

    public static ScaleImageAttachesProgressDialog newInstance(Context context) {
        String message = context.getString(R.string.send_mail_scale_image_attachments_progress);
        ScaleImageAttachesProgressDialog dialog = new ScaleImageAttachesProgressDialog();
        dialog.setArguments(SimpleProgressDialog.messageArguments(message));
        return dialog;
    }

    public void setCancelTarget(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs only when the dialog is cancelled, not on a plain dismiss.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = super.createProgressDialog(savedInstanceState);
        // Replaces the base class's true, so only the back action cancels, not a tap outside.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
