/*
 * Asks for a new folder name and validates it against the folders passed in. On success it closes
 * itself and starts CreateFolderProgress for the new folder, forwarding the current target
 * fragment with the CREATE_FOLDER request code. The existing folders are copied into an ArrayList
 * so they can be stored as a Serializable argument.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.FolderNameDialog;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.reporter.AbstractErrorReporter;

public class CreateFolderDialog extends FolderNameDialog {
    public static CreateFolderDialog newInstance(String accountName, List<MailBoxFolder> existFolders) {
        CreateFolderDialog createFolderDialog = new CreateFolderDialog();
        Bundle builder = createArguments(R.string.add_folder, 0);
        builder.putString("account_name", accountName);
        builder.putSerializable("existFolders", new ArrayList<MailBoxFolder>(existFolders));
        createFolderDialog.setArguments(builder);
        return createFolderDialog;
    }

    @Override
    protected void onOkClicked() {
        String folderName = getEditText().getText().toString();

        // The checks run in order: empty, then a clash through isNameTaken, then whitespace-only.
        // So a name like "  " passes the empty check and is cleared and rejected as blank only if
        // isNameTaken does not match it first.
        if (TextUtils.isEmpty(folderName)) {
            showErrorMessage(getString(R.string.folder_need_input_name));
        } else if (isNameTaken(folderName)) {
            showErrorMessage(getString(R.string.folder_name_conflict, folderName));
        } else if (folderName.trim().isEmpty()) {
            getEditText().setText("");
            showErrorMessage(getString(R.string.folder_need_input_name));
        } else {
            // This dialog closes first. The progress dialog is then added in its own transaction
            // with state loss allowed, so it starts even if state was already saved.
            dismissAllowingStateLoss();
            MailBoxFolder newFolder = new MailBoxFolder(getEditText().getText().toString(), -1L);
            // The account name travels on the folder object, so CreateFolderProgress needs only
            // the folder.
            newFolder.setAccountName(getArguments().getString("account_name"));
            ResultReceiverDialog d = CreateFolderProgress.newInstance(newFolder);
            d.setTargetWithRequestCode(getTargetFragment(), RequestCode.CREATE_FOLDER);
            getFragmentManager().beginTransaction().add(d, "create_folder_dialog").commitAllowingStateLoss();
        }
    }

    public void showErrorMessage(String message) {
        AbstractErrorReporter.from(getContext()).createBuilder().setText(message).show();
    }
}
