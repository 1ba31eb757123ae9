/*
 * Starts the mail list screen's edit-mode actions. Spam, not-spam, trash, archive and delete each
 * build an operation with the fragment as target, give the same request code to setTarget and
 * setRequestCode, and fire it through sendEditorResult. Moving instead adds a folder-picking
 * dialog. Marking threads asks for confirmation first. Trash and archive folders are looked up
 * through FolderGrantsManager from the current folder, with a fallback id.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.content.impl.MarkSpamOperation;
import ru.pelraro.logic.content.impl.MoveArchiveOperation;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.dialogs.UndoListenerListMessagesFabric;

/**
 * Runs the edit-mode operations that need the mail list screen: each one is started with the
 * screen as its target, so its result comes back to the screen under the operation's request code.
 */
public class ActionLauncher {

    /**
     * The archive folder taken when the current folder names none.
     */
    private static final long DEFAULT_ARCHIVE_FOLDER_ID = 500010L;
    /**
     * A folder never offered as a move target.
     */
    private static final long NOT_MOVABLE_FOLDER_ID = 500014L;

    private final MailsAbstractFragment fragment;
    private final MoveCompleteDialogAbstractFactory moveCompleteDialogFactory;

    public ActionLauncher(MailsAbstractFragment fragment, MoveCompleteDialogAbstractFactory moveCompleteDialogFactory) {
        this.fragment = fragment;
        this.moveCompleteDialogFactory = moveCompleteDialogFactory;
    }

    /**
     * Operations and dialogs go into the parent fragment manager, the one the list fragment itself
     * lives in.
     */
    private FragmentManager getFragmentManager() {
        return fragment.getParentFragmentManager();
    }

    /**
     * Nothing runs until the positive button is pressed. The view model then runs the operation
     * with the fragment's operation callback, and the list selection is cleared. Cancel only
     * closes the dialog and keeps the selection.
     */
    public void confirmThreadMark(final EditViewModel editViewModel, final MarkOperation operation,
                                  final EditorFactory editorFactory) {
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(R.string.mark_threads_read_confirm)
                .setPositiveButton(R.string.mark_as_read, (dialog, which) -> {
                    editViewModel.onThreadMarkConfirmed(operation, editorFactory, fragment.getOperationCallback());
                    fragment.getMessagesAdapter().clearSelection();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void markNoSpam(EditorFactory editorFactory, UndoStringProvider undoStringProvider) {
        // Because the target's request code and the operation's match, the result reaches the
        // fragment under NO_SPAM_DIALOG.
        new MarkNoSpamOperation.Builder().setEditorFactory(editorFactory).setUndoProvider(undoStringProvider)
                .setTarget(fragment, RequestCode.NO_SPAM_DIALOG).setRequestCode(RequestCode.NO_SPAM_DIALOG)
                .setFragmentManager(getFragmentManager()).build().sendEditorResult();
    }

    public void markSpam(EditorFactory editorFactory, UndoStringProvider undoStringProvider) {
        new MarkSpamOperation.Builder().setEditorFactory(editorFactory).setUndoProvider(undoStringProvider)
                .setTarget(fragment, RequestCode.SPAM_DIALOG).setRequestCode(RequestCode.SPAM_DIALOG)
                .setFragmentManager(getFragmentManager()).build().sendEditorResult();
    }

    /**
     * Lets the user pick the target folder; the folder the mails are in is not offered.
     */
    public void move(long folderId, EditorFactory editorFactory, UndoStringProvider undoStringProvider) {
        // The dialog gets the current folder's grants, the current folder id and
        // NOT_MOVABLE_FOLDER_ID.
        FolderSelectDialog dialog = FolderSelectDialog.newInstance(R.string.action_move_to_folder, editorFactory,
                new UndoListenerListMessagesFabric(), undoStringProvider, moveCompleteDialogFactory, FolderGrantsManager.getGrants(folderId),
                folderId, NOT_MOVABLE_FOLDER_ID);
        // The chosen folder's result comes back to the fragment under MOVE_DIALOG.
        dialog.setTargetWithRequestCode(fragment, RequestCode.MOVE_DIALOG);
        // Committing while allowing state loss shows the dialog even after the screen's state was
        // saved. The transaction may then not survive re-creation.
        getFragmentManager().beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss();
    }

    /**
     * The mails to trash come from the editor factory; the trash is the one of the current folder.
     */
    public void moveToTrash(List<String> ids, long folderId, EditorFactory editorFactory, UndoStringProvider undoStringProvider) {
        // Asks FolderGrantsManager for the trash that goes with the current folder, falling back
        // to MailBoxFolder.trashFolderId().
        long trashFolderId = FolderGrantsManager.getTrashFolderId(folderId, MailBoxFolder.trashFolderId());
        // Of the operations started here, only trash also takes the move-complete dialog factory.
        new MoveTrashOperation.Builder().setFolderId(trashFolderId).setEditorFactory(editorFactory)
                .setUndoProvider(undoStringProvider).setMoveDialogFactory(moveCompleteDialogFactory)
                .setTarget(fragment, RequestCode.REMOVE_DIALOG).setRequestCode(RequestCode.REMOVE_DIALOG)
                .setFragmentManager(getFragmentManager()).build().sendEditorResult();
    }

    public void archive(EditorFactory editorFactory, UndoStringProvider undoStringProvider, long folderId) {
        // The current folder decides the archive. DEFAULT_ARCHIVE_FOLDER_ID is passed as the
        // fallback.
        long archiveFolderId = FolderGrantsManager.getArchiveFolderId(folderId, DEFAULT_ARCHIVE_FOLDER_ID);
        new MoveArchiveOperation.Builder().setFolderId(archiveFolderId).setEditorFactory(editorFactory)
                .setUndoProvider(undoStringProvider)
                .setTarget(fragment, RequestCode.ARCHIVE_MAIL_DIALOG).setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG)
                .setFragmentManager(getFragmentManager()).build().sendEditorResult();
    }

    public void delete(EditorFactory editorFactory, UndoStringProvider undoStringProvider) {
        // Deleting from trash needs no folder lookup: only the editor factory and the undo text go
        // in, and the result returns under REMOVE_FROM_TRASH_DIALOG.
        new RemoveFromTrashOperation.Builder().setEditorFactory(editorFactory).setUndoProvider(undoStringProvider)
                .setTarget(fragment, RequestCode.REMOVE_FROM_TRASH_DIALOG).setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG)
                .setFragmentManager(getFragmentManager()).build().sendEditorResult();
    }
}
