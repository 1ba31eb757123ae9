/*
 * Dialog for renaming a mail folder. Its arguments carry the folder and the list of existing
 * folders, onAttach reads them back, and onCreateDialog builds an alert with a single-line input
 * prefilled with the current name. OK runs a chain of checks on the entered name. A name that
 * passes is written into the folder object, which is then handed to a RenameFolderProgress dialog
 * that reports to this dialog's target fragment under RENAME_FOLDER.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.TextInputDialog;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderProgress;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.reporter.AbstractErrorReporter;

public class FolderNameDialog extends TextInputDialog {

    /**
     * Read in onAttach; it is null when the arguments were built without a folder.
     */
    private MailBoxFolder folder;
    /**
     * Names checked case-insensitively for clashes; null in the same case as folder.
     */
    private ArrayList<MailBoxFolder> existFolders;

    protected static Bundle createArguments(MailBoxFolder folder, List<MailBoxFolder> existFolders) {
        Bundle args = createArguments(com.my.mail.R.string.edit_folder, 0);
        // Both keys are written only for a non-null folder, and the list is copied into an
        // ArrayList because putSerializable needs a Serializable type.
        if (folder != null) {
            args.putSerializable("folder", folder);
            args.putSerializable("existFolders", new ArrayList<>(existFolders));
        }
        return args;
    }

    public static FolderNameDialog newInstance(MailBoxFolder folder, List<MailBoxFolder> existFolders) {
        FolderNameDialog dialog = new FolderNameDialog();
        Bundle args = createArguments(folder, existFolders);
        dialog.setArguments(args);
        return dialog;
    }

    // Positive button validates the name itself instead of closing the dialog right away
    private Dialog buildDialog(final AlertDialog alertDialog) {
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Looked up in onShow, once the dialog and its buttons exist.
                alertDialog.getButton(-1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOkClicked();
                    }
                });
            }
        });
        return alertDialog.getDialog();
    }

    private void showError(String message) {
        AbstractErrorReporter.from(getContext()).createBuilder().setText(message).show();
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater) {
        View content = super.inflateContentView(inflater);
        // Replaces any earlier filters with a 32-character cap, which also truncates longer pasted
        // text.
        getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        getEditText().setSingleLine(true);
        ContextualMailBoxFolder folder = this.folder;
        if (folder != null) {
            String name = folder.getName(getActivity());
            getEditText().setText(name);
            int length = name.length();
            // Puts the cursor after the prefilled name, for example at position 5 for "Inbox".
            getEditText().setSelection(length);
        }
        return content;
    }

    /**
     * The checks run in order and the first match wins.
     */
    protected void onOkClicked() {
        String name = getEditText().getText().toString();
        // Empty input shows the need-name error and keeps the dialog open.
        if (TextUtils.isEmpty(name)) {
            showError(getString(com.my.mail.R.string.folder_need_input_name));
        } else if (folder.getName().equals(name)) {
            dismissAllowingStateLoss();
        } else if (isNameTaken(name)) {
            showError(getString(com.my.mail.R.string.folder_name_conflict, name));
        } else if (name.trim().isEmpty()) {
            getEditText().setText("");
            showError(getString(com.my.mail.R.string.folder_need_input_name));
        } else {
            // The folder object is renamed in place, then passed to the progress dialog, which is
            // added through this dialog's fragment manager.
            dismissAllowingStateLoss();
            folder.setName(name);
            ResultReceiverDialog renameDialog = RenameFolderProgress.newInstance(folder);
            renameDialog.setTargetWithRequestCode(getTargetFragment(), RequestCode.RENAME_FOLDER);
            getFragmentManager().beginTransaction()
                    .add(renameDialog, "rename_folder_dialog")
                    .commitAllowingStateLoss();
        }
    }

    protected boolean isNameTaken(String name) {
        for (MailBoxFolder folder : existFolders) {
            // Case-insensitive, so "INBOX" clashes with "Inbox".
            if (folder.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read on every attach, so a recreated dialog gets its folder back from the kept
        // arguments.
        folder = (MailBoxFolder) getArguments().getSerializable("folder");
        existFolders = (ArrayList<MailBoxFolder>) getArguments().getSerializable("existFolders");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The content view is inflated with the builder's context, so it uses the dialog's theme.
        builder.setTitle(getTitleText())
                .setPositiveButton(com.my.mail.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOkClicked();
                    }
                })
                .setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNegativeAction();
                    }
                })
                .setCancelable(true)
                .setView(inflateContentView(LayoutInflater.from(builder.getContext())));

        // buildDialog attaches the positive button's handler once the dialog is shown.
        return buildDialog(builder.create());
    }
}
