/*
 * Shows the "moved to trash" completion dialog once an immediate mailbox operation has finished.
 * The dialog comes from the shared move-dialog factory, not from a fixed dialog class. On finish,
 * the undo helpers and the folder id are read from the arguments Bundle. The dialog's result is
 * routed to the target fragment under a request code derived from the REMOVE action and the
 * current entity.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class MoveTrashOperation extends ImmediatelyMailboxContextOperationImpl {

    private MoveTrashOperation(@NotNull Bundle arguments, @NotNull RequestCode requestCode, @Nullable TargetFragAndCode target,
                              @Nullable ResultReceiverDialog.DialogResultReceiver dialogResultReceiver, @Nullable FragmentManager fragmentManager) {
        super(arguments, requestCode, target, dialogResultReceiver, fragmentManager);
    }

    @Override
    protected void onOperationFinished() {
        // A null FragmentManager means no dialog is shown and no result is delivered.
        if (getFragmentManager() == null) {
            return;
        }

        UndoStringProvider undoProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
        UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
        // MailBoxFolder.trashFolderId() is used only when "folder_id" is missing from the Bundle;
        // a stored value, even 0, wins over it.
        long folderId = getArguments().getLong("folder_id", MailBoxFolder.trashFolderId());
        // The factory chooses the concrete completion dialog; the folder id, editor factory and
        // undo helpers are passed through unchanged.
        ResultReceiverDialog dialog = getMoveDialogFactory().createMoveCompleteDialog(folderId,getEditorFactory(), undoProvider, undoPreparedListener);
        // REMOVE combined with the entity gives the code that the target fragment matches on when
        // the dialog reports back.
        dialog.setTargetWithRequestCode(getTargetFragment(), EntityAction.REMOVE.getCode(getEntity()));
        getFragmentManager().beginTransaction().add(dialog, "MoveTrashComplete")
                .commitAllowingStateLoss();
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MoveTrashOperation>
    {

        @Override
        protected MoveTrashOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target, ResultReceiverDialog.DialogResultReceiver dialogResultReceiver, FragmentManager fm) {
            return new MoveTrashOperation(arguments, requestCode, target, dialogResultReceiver, fm);
        }

    }

}
