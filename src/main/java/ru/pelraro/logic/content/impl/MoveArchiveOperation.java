/*
 * Shows the archive completion dialog once an immediate mailbox operation has finished. Its
 * Builder leaves the folder id at the base builder's default and creates the operation through the
 * private constructor. On finish, the folder id and the undo helpers are read from the arguments
 * Bundle and passed to ArchiveCompeteDialog. The dialog is added with a request code derived from
 * the ARCHIVE action and the current entity.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ArchiveCompeteDialog;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class MoveArchiveOperation extends ImmediatelyMailboxContextOperationImpl
{
    private MoveArchiveOperation(@NotNull Bundle arguments, @NotNull RequestCode requestCode, @Nullable TargetFragAndCode target,
                               @Nullable ResultReceiverDialog.DialogResultReceiver dialogResultReceiver, @Nullable FragmentManager fragmentManager) {
        super(arguments, requestCode, target, dialogResultReceiver, fragmentManager);
    }


    @Override
    protected void onOperationFinished() {
        FragmentManager fm = getFragmentManager();
        // Without a FragmentManager there is nowhere to add the dialog, so the method returns
        // before reading any arguments.
        if (fm == null) {
            return;
        }

        // When the key is absent, getLong yields 0.
        long folderId = getArguments().getLong("folder_id");
        UndoStringProvider undoProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
        UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
        ResultReceiverDialog dialog = ArchiveCompeteDialog.newInstance(folderId,getEditorFactory(), undoProvider, undoPreparedListener);
        // The ARCHIVE code lets the target fragment route this result apart from the spam and
        // trash results.
        dialog.setTargetWithRequestCode(getTargetFragment(), EntityAction.ARCHIVE.getCode(getEntity()));
        // The manager is fetched again here; it is the same getter whose non-null result was
        // checked above.
        getFragmentManager().beginTransaction().add(dialog, "MoveArchiveComplete")
                .commitAllowingStateLoss();
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MoveArchiveOperation>
    {

        @Override
        protected MoveArchiveOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target, ResultReceiverDialog.DialogResultReceiver dialogResultReceiver, FragmentManager fm) {
            return new MoveArchiveOperation(arguments, requestCode, target, dialogResultReceiver, fm);
        }

    }
}
