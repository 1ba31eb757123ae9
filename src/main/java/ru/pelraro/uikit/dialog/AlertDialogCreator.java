package ru.pelraro.uikit.dialog;

/**
 * Makes the dialog for what an {@link AlertDialog.Builder} has collected.
 */
public interface AlertDialogCreator {
    AlertDialog create(int themeResId, AlertController.AlertParams params);
}
