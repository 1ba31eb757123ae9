/*
 * Shows the "marked as spam" completion dialog once an immediate mailbox operation has finished.
 * Its Builder starts the folder id at -1 and creates the operation through the private
 * constructor. On finish, the folder id and the undo helpers are read from the arguments Bundle
 * and passed to UndoableMarkSpamCompleteDialog. The dialog is then added with a request code built
 * from the SPAM action and the current entity.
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
import ru.pelraro.ui.dialogs.UndoableMarkSpamCompleteDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class MarkSpamOperation extends ImmediatelyMailboxContextOperationImpl {

    private MarkSpamOperation(@NotNull Bundle arguments, @NotNull RequestCode requestCode, @Nullable TargetFragAndCode target,
                              @Nullable ResultReceiverDialog.DialogResultReceiver dialogResultReceiver, @Nullable FragmentManager fragmentManager) {
        super(arguments, requestCode, target, dialogResultReceiver, fragmentManager);
    }

    @Override
    protected void onOperationFinished() {
        FragmentManager fm = getFragmentManager();
        // No FragmentManager was supplied, so no dialog can be added and the method ends quietly.
        if (fm == null) {
            return;
        }
        // Bundle.getLong returns 0 when "folder_id" is absent, so a missing key reaches the dialog
        // as folder 0, not as the builder's -1.
        long folderId = getArguments().getLong("folder_id");
        UndoStringProvider undoProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
        UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
        ResultReceiverDialog dialog = UndoableMarkSpamCompleteDialog.newInstance(folderId,getEditorFactory(), undoProvider, undoPreparedListener);
        // The target fragment gets its result under a code derived from SPAM and the entity, so it
        // can tell this result apart from the other operations' results.
        dialog.setTargetWithRequestCode(getTargetFragment(), EntityAction.SPAM.getCode(getEntity()));
        fm.beginTransaction()
                .add(dialog, "MarkSpamComplete")
                .commitAllowingStateLoss();
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MarkSpamOperation>
    {
        public Builder()
        {
            // The builder's default folder id is -1 until the caller sets a different one.
            setFolderId(-1L);
        }
        @Override
        protected MarkSpamOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target, ResultReceiverDialog.DialogResultReceiver dialogResultReceiver, FragmentManager fm) {
            return new MarkSpamOperation(arguments, requestCode, target, dialogResultReceiver, fm);
        }

    }

}
