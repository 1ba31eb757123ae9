/*
 * Shows the "not spam" completion dialog once an immediate mailbox operation has finished. The
 * operation is built only through its Builder, which starts the folder id at 0 and hands the
 * collected arguments to the private constructor. When the base class reports the operation as
 * finished, the undo helpers are read from the arguments Bundle and passed to
 * MarkNoSpamCompleteDialog. The dialog is then added through the supplied FragmentManager, with a
 * request code that tells the target fragment which action and entity the result belongs to.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MarkNoSpamCompleteDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MarkNoSpamOperation")
public class MarkNoSpamOperation extends ImmediatelyMailboxContextOperationImpl {

    private static final Log log = Log.getLog(MarkNoSpamOperation.class);

    /**
     * Private, so instances come only from Builder.createOperation.
     */
    private MarkNoSpamOperation(@NotNull Bundle arguments, @NotNull RequestCode requestCode, @Nullable TargetFragAndCode target,
                              @Nullable ResultReceiverDialog.DialogResultReceiver dialogResultReceiver, @Nullable FragmentManager fragmentManager) {
        super(arguments, requestCode, target, dialogResultReceiver, fragmentManager);
    }

    @Override
    protected void onOperationFinished() {
        log.d("submitInternal()");
        FragmentManager fm = getFragmentManager();
        // The FragmentManager is nullable in the constructor, so without one nothing is shown and
        // no result reaches the target.
        if (fm == null) {
            return;
        }

        // getSerializable gives null for a missing key, which is passed on to the dialog as null;
        // a value of another type fails the cast with ClassCastException.
        UndoStringProvider undoProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
        UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
        ResultReceiverDialog dialog = MarkNoSpamCompleteDialog.newInstance(getEditorFactory(),undoProvider,undoPreparedListener);
        // The code combines the UNSPAM action with the current entity, so the target can tell this
        // result apart from the spam, archive and trash results.
        dialog.setTargetWithRequestCode(getTargetFragment(), EntityAction.UNSPAM.getCode(getEntity()));
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state; in that case the add can be lost on restore instead of throwing.
        fm.beginTransaction()
                .add(dialog, "MarkNoSpamComplete")
                .commitAllowingStateLoss();
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MarkNoSpamOperation>
    {
        public Builder()
        {
            // This starts at 0, while the spam and trash-removal builders start at -1.
            setFolderId(0L);
        }
        @Override
        protected MarkNoSpamOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target, ResultReceiverDialog.DialogResultReceiver dialogResultReceiver, FragmentManager fm) {
            return new MarkNoSpamOperation(arguments, requestCode, target, dialogResultReceiver, fm);
        }
    }
}
