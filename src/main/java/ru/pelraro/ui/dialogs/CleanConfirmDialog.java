/*
 * Asks the user to confirm cleaning a folder, using RepeatingDialog with two text parts and no
 * checkbox. On confirmation it calls onConfirmed and then opens CleanFolderDialog for the stored
 * folder id.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog;

public class CleanConfirmDialog extends RepeatingDialog {
    public static CleanConfirmDialog newInstance(long folderId) {
        CleanConfirmDialog cleanConfirmDialog = new CleanConfirmDialog();
        Bundle arguments = RepeatingDialog.newBundleBuilder()
                .setFolderId(folderId)
                .setFirstTextRes(R.string.mailbox_clean_dialog_text_part_1)
                .setSecondTextRes(R.string.mailbox_clean_dialog_text_part_2)
                .build();

        cleanConfirmDialog.setArguments(arguments);
        return cleanConfirmDialog;
    }

    @Override
    public boolean isCheckBoxVisible() {
        return false;
    }

    @Override
    protected void onPositiveAction() {
        onConfirmed();
        long folderId = requireArguments().getLong("folder_id", -1L);
        // -1 is the getLong default. A missing "folder_id" therefore stops after onConfirmed
        // without opening the clean dialog.
        if (folderId == -1) {
            return;
        }
        // Shown through the parent fragment manager, so it sits next to this dialog rather than
        // inside it as a child.
        CleanFolderDialog.newInstance(folderId).show(getParentFragmentManager(), "clean_folder_dialog_tag");
    }
}
