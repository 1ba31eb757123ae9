package ru.pelraro.uikit.dialog;

/**
 * Builds the dialog with the kit's own {@link AlertDialogImpl} layout, whatever the platform version.
 */
public class PreLollipopDialogCreator implements AlertDialogCreator {

    @Override
    public AlertDialog create(int themeResId, AlertController.AlertParams params) {
        AlertDialogImpl dialog = new AlertDialogImpl(params.context, themeResId, false);
        params.apply(dialog.mAlert);
        dialog.setCancelable(params.cancelable);
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(params.onCancelListener);
        return dialog;
    }
}
