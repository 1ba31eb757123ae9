/*
 * Creates a cancelable progress dialog whose arguments hold a message and a maximum item count.
 */
package ru.pelraro.ui.dialogs;

public class SaveAttachesDialog extends ProgressCancelableDialog {
    public static ProgressCancelableDialog newInstance(String message, int maxItems) {
        SaveAttachesDialog dialog = new SaveAttachesDialog();
        dialog.setArguments(createArgsWithMax(message, maxItems));
        return dialog;
    }
}
