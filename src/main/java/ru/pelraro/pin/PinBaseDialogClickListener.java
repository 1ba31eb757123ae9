/*
 * Turns a dialog button click into a call to PinBaseActivity.onDialogClicked, passing the activity
 * captured at construction along with the dialog and the button index.
 */
package ru.pelraro.pin;

import android.content.DialogInterface;

public final class PinBaseDialogClickListener implements DialogInterface.OnClickListener {
    public final PinBaseActivity activity;

    public PinBaseDialogClickListener(PinBaseActivity pinBaseActivity) {
        this.activity = pinBaseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PinBaseActivity.onDialogClicked(this.activity, dialogInterface, which);
    }
}
