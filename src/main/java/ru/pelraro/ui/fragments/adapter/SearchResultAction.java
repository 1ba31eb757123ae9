/*
 * Starts one action on one mail of the search results, each kind as a nested subclass holding the
 * mail id. Most subclasses build an operation through its builder with the same steps: an editor
 * factory for this single mail, an undo provider, a null target with a request code that is also
 * the operation's request code, and the fragment manager, then call `sendEditorResult`. Trash and
 * archive moves first resolve the destination folder from the mail's folder, with a fallback id.
 * `MoveToFolder` instead adds a folder picker dialog to the fragment manager.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.content.impl.MarkSpamOperation;
import ru.pelraro.logic.content.impl.MoveArchiveOperation;
import ru.pelraro.logic.content.impl.MoveTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.DefaultMoveCompleteDialogFactory;
import ru.pelraro.ui.dialogs.FolderSelectDialog;
import ru.pelraro.ui.dialogs.UndoListenerListMessagesFabric;
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider;

/**
 * An action on one mail of the search results. Each is started on a fragment manager only: the
 * completion dialog the operation shows there carries the action out.
 */
public abstract class SearchResultAction {

    /**
     * The archive folder taken when the mail's folder names none.
     */
    private static final long DEFAULT_ARCHIVE_FOLDER_ID = 500010L;
    /**
     * A folder never offered as a move target.
     */
    private static final long NOT_MOVABLE_FOLDER_ID = 500014L;

    /**
     * The id of the one mail the action works on; the editor factory is built from it.
     */
    protected final String mailId;

    protected SearchResultAction(String mailId) {
        this.mailId = mailId;
    }

    public abstract void start(FragmentManager fragmentManager);

    /**
     * A new factory is built on each call, bound to this mail only.
     */
    protected EditorFactory createEditorFactory() {
        return new EditorFactory.MailsEditorFactory(mailId, new EditOperationContextImpl());
    }

    /**
     * A new provider is made on each call, like the editor factory.
     */
    protected MailsUndoStringProvider createUndoProvider() {
        return new MailsUndoStringProvider(1);
    }

    public static class Delete extends SearchResultAction {

        public Delete(String mailId) {
            super(mailId);
        }

        @Override
        public void start(FragmentManager fragmentManager) {
            // Deleting from trash needs no folder id. The same request code is given as the target
            // code and as the operation's own request code.
            new RemoveFromTrashOperation.Builder().setEditorFactory(createEditorFactory()).setUndoProvider(createUndoProvider())
                    .setTarget(null, RequestCode.REMOVE_FROM_TRASH_DIALOG).setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG)
                    .setFragmentManager(fragmentManager).build().sendEditorResult();
        }
    }

    public static class MoveToTrash extends SearchResultAction {

        private final long folderId;

        public MoveToTrash(String mailId, long folderId) {
            super(mailId);
            this.folderId = folderId;
        }

        @Override
        public void start(FragmentManager fragmentManager) {
            // The trash folder is resolved from the mail's folder; `MailBoxFolder.trashFolderId()`
            // is passed as the fallback.
            long trashFolderId = FolderGrantsManager.getTrashFolderId(folderId, MailBoxFolder.trashFolderId());
            new MoveTrashOperation.Builder().setFolderId(trashFolderId).setEditorFactory(createEditorFactory())
                    .setUndoProvider(createUndoProvider())
                    .setTarget(null, RequestCode.REMOVE_DIALOG).setRequestCode(RequestCode.REMOVE_DIALOG)
                    .setFragmentManager(fragmentManager).build().sendEditorResult();
        }
    }

    public static class Archive extends SearchResultAction {

        private final long folderId;

        public Archive(String mailId, long folderId) {
            super(mailId);
            this.folderId = folderId;
        }

        @Override
        public void start(FragmentManager fragmentManager) {
            // As for trash, the archive folder is resolved from the mail's folder, with
            // `DEFAULT_ARCHIVE_FOLDER_ID` as the fallback.
            long archiveFolderId = FolderGrantsManager.getArchiveFolderId(folderId, DEFAULT_ARCHIVE_FOLDER_ID);
            new MoveArchiveOperation.Builder().setFolderId(archiveFolderId).setEditorFactory(createEditorFactory())
                    .setUndoProvider(createUndoProvider())
                    .setTarget(null, RequestCode.ARCHIVE_MAIL_DIALOG).setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG)
                    .setFragmentManager(fragmentManager).build().sendEditorResult();
        }
    }

    /**
     * Lets the user pick the target folder; the mail's own folder is not offered.
     */
    public static class MoveToFolder extends SearchResultAction {

        private final long folderId;

        public MoveToFolder(String mailId, long folderId) {
            super(mailId);
            this.folderId = folderId;
        }

        @Override
        public void start(FragmentManager fragmentManager) {
            // The picker gets the grants of the mail's folder, that folder's id and
            // `NOT_MOVABLE_FOLDER_ID`. It also gets the editor factory, undo parts and completion
            // dialog factory it needs to carry out the move itself.
            FolderSelectDialog dialog = FolderSelectDialog.newInstance(R.string.action_move_to_folder, createEditorFactory(),
                    new UndoListenerListMessagesFabric(), createUndoProvider(), new DefaultMoveCompleteDialogFactory(),
                    FolderGrantsManager.getGrants(folderId), folderId, NOT_MOVABLE_FOLDER_ID);
            dialog.setRequestCode(RequestCode.MOVE_DIALOG);
            // `commitAllowingStateLoss` does not throw when the manager has already saved its
            // state. In that case the dialog may not be restored. The tag lets the dialog be found
            // in the manager later.
            fragmentManager.beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG").commitAllowingStateLoss();
        }
    }

    public static class UnSpam extends SearchResultAction {

        public UnSpam(String mailId) {
            super(mailId);
        }

        @Override
        public void start(FragmentManager fragmentManager) {
            // Same steps as the other operations, with the no-spam operation and its own request
            // code.
            new MarkNoSpamOperation.Builder().setEditorFactory(createEditorFactory()).setUndoProvider(createUndoProvider())
                    .setTarget(null, RequestCode.NO_SPAM_DIALOG).setRequestCode(RequestCode.NO_SPAM_DIALOG)
                    .setFragmentManager(fragmentManager).build().sendEditorResult();
        }
    }

    public static class Spam extends SearchResultAction {

        public Spam(String mailId) {
            super(mailId);
        }

        @Override
        public void start(FragmentManager fragmentManager) {
            // Mirror of `UnSpam` with the spam operation and the spam request code.
            new MarkSpamOperation.Builder().setEditorFactory(createEditorFactory()).setUndoProvider(createUndoProvider())
                    .setTarget(null, RequestCode.SPAM_DIALOG).setRequestCode(RequestCode.SPAM_DIALOG)
                    .setFragmentManager(fragmentManager).build().sendEditorResult();
        }
    }
}
