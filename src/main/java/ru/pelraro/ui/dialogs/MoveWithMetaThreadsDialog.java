/*
 * Asks the user to confirm moving items to a folder, then adds a MoveToFolderCompleteDialog that
 * performs the move. The description, EditorFactory and folder id are kept in the arguments. The
 * completion dialog targets this dialog's target fragment with the MOVE_WITH_META_THREADS request
 * code.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;

public class MoveWithMetaThreadsDialog extends RepeatingDialog {

    private static Bundle createArguments(String description, EditorFactory factory, long folderId) {
        // The folder id goes through the builder's setFolderId, while the description is added
        // directly under "extra_message".
        Bundle args = RepeatingDialog.newBundleBuilder().setTitle(R.string.mapp_move_dialog_title).setFolderId(folderId).setEditorFactory(factory).build();
        args.putString("extra_message", description);
        return args;
    }

    private long getFolderId() {
        // Reads "folder_id", so this only works if setFolderId stores the id under that key. A
        // missing key yields 0.
        return getArguments().getLong("folder_id");
    }

    public static MoveWithMetaThreadsDialog newInstance(@NonNull String description, @NonNull EditorFactory editorFactory, long folderId) {
        MoveWithMetaThreadsDialog dialog = new MoveWithMetaThreadsDialog();
        dialog.setArguments(createArguments(description, editorFactory, folderId));
        return dialog;
    }

    @Override
    protected String getMessage() {
        return getArguments().getString("extra_message");
    }

    @Override
    public boolean isCheckBoxVisible() {
        return false;
    }

    @Override
    protected void onConfirmed() {
        // The factory and folder id are passed on, and the result goes to this dialog's target
        // fragment.
        ResultReceiverDialog dialog = MoveToFolderCompleteDialog.newInstance(getEditorFactory(), getFolderId());
        dialog.setTargetWithRequestCode(getTargetFragment(), RequestCode.MOVE_WITH_META_THREADS);
        getFragmentManager().beginTransaction()
                .add(dialog, "MoveWithMetaThreadsComplete").commitAllowingStateLoss();
    }
}
