/*
 * Dialog click listener that forwards every click to the static
 * PinBaseActivity.onStaticDialogClicked; it holds no activity, so the single shared INSTANCE
 * serves every dialog.
 */
package ru.pelraro.pin;

import android.content.DialogInterface;

public final class PinBaseStaticDialogClickListener implements DialogInterface.OnClickListener {
    public static final PinBaseStaticDialogClickListener INSTANCE = new PinBaseStaticDialogClickListener();

    private PinBaseStaticDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PinBaseActivity.onStaticDialogClicked(dialogInterface, which);
    }
}
