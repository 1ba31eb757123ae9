/*
 * Runs an undoable move of mails or threads to a folder and reports the undo handle to the target
 * fragment. The arguments hold the factory, undo string provider, undo listener and the
 * destination folder id. A folder id of -1 is treated as deletion. startCommand builds the undo
 * message and sound for the destination and hands a MoveMailsEvent to the access processor. The
 * event runs the move through the editor and registers itself for undo. It then posts a step that
 * detaches it and sends RESULT_OK with the undo id and the first mail or thread id.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.Sounds;

public class MoveCompleteDialog extends UndoableCompleteDialog {


    /**
     * The destination is stored under "folder_id" next to the base undo arguments.
     */
    public static BaseCommandCompleteDialog newInstance(long folderTo, EditorFactory providerTo,
                                                        UndoStringProvider undoStringProvider, UndoPreparedListener preparedListener) {
        MoveCompleteDialog dlg = new MoveCompleteDialog();
        Bundle args = createArguments(providerTo, undoStringProvider, preparedListener);
        args.putLong("folder_id", folderTo);
        dlg.setArguments(args);
        return dlg;
    }

    @Override
    protected void startCommand() {
        getAccessProcessor().process(new MoveMailsEvent(this, getMessage(getUndoStringProvider(), getDataManager(), getFolderId()), getSound(), getUndoListener()));
    }

    /**
     * The move sound is used only for trash or -1. For example, folder 5, if it is not trash, gets
     * null.
     */
    protected Sound getSound() {
        long folderId = getFolderId();
        if (FolderMatcher.isTrash(folderId) || folderId == -1) {
            return Sounds.move();
        }
        return null;
    }

    /**
     * Cases are checked in order: -1 gives the deleted-messages text, then a trash folder gives
     * the move-to-trash text, and any other folder gives the move-to-folder text with the folder's
     * name.
     */
    protected String getMessage(UndoStringProvider undoStringProvider, DataManager manager, long folderId) {
        if (folderId == -1) {
            return undoStringProvider.getDeletedMessages(getContext());
        }

        if (FolderMatcher.isTrash(folderId)) {
            return undoStringProvider.getMoveToTrashMessage(getContext());
        }

        String folderName = null;
        // The lookup uses a holder built with two null arguments.
        AccessCallBackHolder holder = new AccessCallBackHolder(null, null);
        ContextualMailBoxFolder folder = manager.getFoldersManager()
                .getFolder(holder, folderId);
        // If the folder is not found, folderName stays null and is still passed to
        // getMoveToFolderMessage.
        if (folder != null) {
            folderName = folder.getName(getContext());
        }

        return undoStringProvider.getMoveToFolderMessage(getContext(), folderName);
    }

    private static class MoveMailsEvent extends UndoableDialogAccessEvent<MoveCompleteDialog> {
        private static final long serialVersionUID = 7710123174357416531L;

        protected MoveMailsEvent(MoveCompleteDialog owner, String message, Sound sound, @Nullable UndoPreparedListener listener) {
            super(owner, message, sound, listener);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            super.access(holder);
            // After the base access, the event registers itself in the detachable registry. The
            // returned id is put into the result as a string under "extra_undo".
            int undoId = DetachableRegistryImpl.getRegistry(getAppContextOrThrow()).register(this).intValue();
            Intent resultIntent = getResultIntent();
            resultIntent.putExtra("extra_undo", String.valueOf(undoId));
            MoveCompleteDialog owner = getOwnerOrThrow();
            // The finish step is posted to a Handler on the current thread's looper, so the result
            // is sent after access returns, not during it.
            new Handler().post(() -> finish(owner, resultIntent));
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder holder) throws AccessibilityException {
            MoveCompleteDialog owner = getOwnerOrThrow();
            // The move runs as processId on the destination folder. Its undo listener is a
            // composite over getUndoListeners, and the returned Undoable comes from the editor.
            return ((Editor) owner.getEditorFactory().edit(getDataManagerOrThrow())
                    .withAccessCallBack(holder))
                    .setCallback(this)
                    .setUndoListener(new UndoPreparedCompositeListener(getUndoListeners()))
                    .processId(owner.getFolderId());
        }

        @Override
        public void handle(DataManager.Call<DataManager.OnCompleteListener> call) {
        }

        @Override
        protected void onComplete(@NonNull MoveCompleteDialog fragment) {
        }

        @Override
        public boolean onCancelled() {
            // Returns true without dismissing the dialog or sending a result.
            return true;
        }

        @Override
        protected Intent getResultIntent() {
            Intent intent = super.getResultIntent();
            List<String> mailsIds = getOwnerOrThrow().getEditorFactory().getMailsIds();
            // Example: with no mails and threads ["t1", "t2"], "t1" is stored. If both lists are
            // empty, the extra is left out.
            if (mailsIds.isEmpty()) {
                // если список мейлов пуст, проверяем список тредов
                mailsIds = getOwnerOrThrow().getEditorFactory().getThreadsIds();
            }
            if (!mailsIds.isEmpty()) {
                // сохраняем в интенте результата идентификатор первого мейла или первого треда
                intent.putExtra("extra_msg_id_from_complete", mailsIds.get(0));
            }
            return intent;
        }

        private void finish(MoveCompleteDialog dialog, Intent result) {
            // The event detaches before the result goes out.
            onDetach();
            dialog.sendResult(Activity.RESULT_OK, result);
        }
    }

}
