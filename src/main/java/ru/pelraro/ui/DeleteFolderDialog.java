/*
 * Confirmation dialog for deleting a mail folder, which it receives serialized in its arguments.
 * Confirming starts a DeleteFolderProgress dialog that inherits this dialog's target fragment and
 * request code.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dialogs.DeleteFolderProgress;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

public class DeleteFolderDialog extends AlertResultReceiverDialog {

    private MailBoxFolder folder;

    protected static Bundle createArguments(MailBoxFolder f) {
        Bundle bundle = AlertResultReceiverDialog.buildResArguments(com.my.mail.R.string.delete_folder, com.my.mail.R.string.delete_folder_confirmation);
        bundle.putSerializable("folder", f);
        return bundle;
    }

    public static DeleteFolderDialog newInstance(MailBoxFolder f) {
        DeleteFolderDialog ret = new DeleteFolderDialog();
        ret.setArguments(createArguments(f));
        return ret;
    }

    @Override
    protected String getMessage() {
        String msg = super.getMessage();
        // The folder must already have been restored by onAttach; its display name is formatted
        // into the message resource's text.
        return String.format(msg, folder.getName(getActivity()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        folder = (MailBoxFolder) args.getSerializable("folder");
    }

    @Override
    protected void sendOkResult() {
        ResultReceiverDialog dialog = DeleteFolderProgress.newInstance(folder);
        // Passing on the target and request code lets the progress dialog report back to the
        // fragment that opened this one.
        dialog.setTargetWithRequestCode(getTargetFragment(), RequestCode.from(getTargetRequestCode()));
        // commitAllowingStateLoss does not throw once state has been saved; in that case the added
        // dialog is missing from that saved state.
        getFragmentManager().beginTransaction().add(dialog, "delete_folder_dialog")
                .commitAllowingStateLoss();
    }

}
