/*
 * Shows the completion dialog after messages are moved out of trash by an immediate mailbox
 * operation. Its Builder starts the folder id at -1 and creates the operation through the private
 * constructor. On finish, the folder id and the undo helpers are read from the arguments Bundle.
 * They go to the shared move-dialog factory, which builds the dialog. The dialog is added under
 * the tag "MoveFromTrashComplete" and reports back with a request code derived from
 * REMOVE_FROM_TRASH and the current entity.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "RemoveFromTrashOperation")
public class RemoveFromTrashOperation extends ImmediatelyMailboxContextOperationImpl {

    private static final Log log = Log.getLog(RemoveFromTrashOperation.class);

    private RemoveFromTrashOperation(@NotNull Bundle arguments, @NotNull RequestCode requestCode, @Nullable TargetFragAndCode target,
                                     @Nullable ResultReceiverDialog.DialogResultReceiver dialogResultReceiver, @Nullable FragmentManager fragmentManager) {
        super(arguments, requestCode, target, dialogResultReceiver, fragmentManager);
    }

    @Override
    protected void onOperationFinished() {
        // Nothing can be shown without a FragmentManager, so the arguments are not read at all.
        if (getFragmentManager() == null) {
            return;
        }
        // With no "folder_id" entry in the Bundle, getLong gives 0.
        long folderId = getArguments().getLong("folder_id");
        UndoStringProvider undoProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
        UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
        ResultReceiverDialog dialog = getMoveDialogFactory().createMoveCompleteDialog(folderId,
                getEditorFactory(), undoProvider, undoPreparedListener);
        // The target fragment receives the result under this code, which keeps trash removal apart
        // from the plain REMOVE used when moving to trash.
        dialog.setTargetWithRequestCode(getTargetFragment(), EntityAction.REMOVE_FROM_TRASH.getCode(getEntity()));
        // commitAllowingStateLoss adds the dialog even after state has been saved, and accepts
        // that the add may be lost on restore.
        getFragmentManager().beginTransaction().add(dialog, "MoveFromTrashComplete")
                .commitAllowingStateLoss();
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<RemoveFromTrashOperation> {
        public Builder() {
            // The builder's default folder id is -1 until the caller replaces it.
            setFolderId(-1L);
        }

        @Override
        protected RemoveFromTrashOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target, ResultReceiverDialog.DialogResultReceiver dialogResultReceiver, FragmentManager fm) {
            return new RemoveFromTrashOperation(arguments, requestCode, target, dialogResultReceiver, fm);
        }

    }
}
