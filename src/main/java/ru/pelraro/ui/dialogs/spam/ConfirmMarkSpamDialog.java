/*
 * Confirms moving mails or threads to spam. createInstance packs the title, a message chosen by
 * isThread, the editor factory, the spam folder id and the undo helpers into the arguments.
 * onConfirmed builds the completing dialog from those same arguments. It points that dialog at
 * this dialog's target with a request code from the spam action for the current entity, so the
 * target receives the outcome directly.
 */
package ru.pelraro.ui.dialogs.spam;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.RepeatingDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UndoableMarkSpamCompleteDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Asks before the chosen mails (or threads) go to spam; once confirmed, they are moved to the spam
 * folder with undo, and the result goes where this dialog's result goes.
 */
public class ConfirmMarkSpamDialog extends RepeatingDialog {

    /**
     * Given both to the confirmation arguments and to the completing dialog, so both name the same
     * folder.
     */
    private static final long SPAM_FOLDER_ID = 950L;

    public static ConfirmMarkSpamDialog createInstance(@NonNull EditorFactory editorFactory, boolean isThread,
                                                       UndoStringProvider undoStringProvider,
                                                       UndoPreparedListener undoListener) {
        Bundle args = RepeatingDialog.newBundleBuilder()
                .setTitle(R.string.mapp_mark_spam_dialog_title)
                .setMessage(isThread ? R.string.confirm_mark_spam_threads : R.string.confirm_mark_spam_mails)
                .setEditorFactory(editorFactory)
                .setFolderId(SPAM_FOLDER_ID)
                .build();
        // These are raw keys that onConfirmed reads back with the same strings, so any change must
        // be made in both places.
        args.putSerializable("undo_messages_provider", undoStringProvider);
        args.putSerializable("undo_listener", undoListener);
        ConfirmMarkSpamDialog dialog = new ConfirmMarkSpamDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Whether the mails are threads is told by the editor factory.
     */
    public static ConfirmMarkSpamDialog newInstance(@NonNull EditorFactory editorFactory,
                                                    UndoStringProvider undoStringProvider,
                                                    UndoPreparedListener undoListener) {
        return createInstance(editorFactory, editorFactory.getEntity() == EntityAction.Entity.THREAD,
                undoStringProvider, undoListener);
    }

    @Override
    public boolean isCheckBoxVisible() {
        return false;
    }

    @Override
    protected void onConfirmed() {
        Bundle args = requireArguments();
        ResultReceiverDialog dialog = UndoableMarkSpamCompleteDialog.newInstance(SPAM_FOLDER_ID, getEditorFactory(),
                (UndoStringProvider) args.getSerializable("undo_messages_provider"),
                (UndoPreparedListener) args.getSerializable("undo_listener"));
        // The request code is derived from the spam action and the editor's entity.
        dialog.setTargetWithRequestCode(getTargetFragment(), EntityAction.SPAM.getCode(getEditorEntity()));
        // Committed allowing state loss, so the commit does not throw if the host's state has
        // already been saved.
        getParentFragmentManager().beginTransaction()
                .add(dialog, "MarkSpamComplete")
                .commitAllowingStateLoss();
    }
}
