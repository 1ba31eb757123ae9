/*
 * Turns a list of mailbox folders into an editor whose actions each check folder access and then
 * submit a sync command built from SyncActionType factories. Moves, archiving, marking and moving
 * to a spam-derived folder all share buildMoveCommand or the same factory pattern, and every
 * submission passes through submitUndoable, which adds a JustUndoPreparedListener to the returned
 * Undoable. The editor reads the current folder id from the shared DefaultDataManagerImpl at call
 * time, not when it is created.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;

public class MailBoxFolderManagerImpl implements MailBoxFolderManager {

    /**
     * Supplies the application context, the current folder id and the listener's data-manager
     * reference to every editor.
     */
    private final DefaultDataManagerImpl dataManager;

    public MailBoxFolderManagerImpl(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    public Editor<? extends Editor<?>> edit(@NonNull List<MailBoxFolder> folders) {
        return new MailBoxFolderEditor(folders);
    }

    /**
     * Inner class so it can reach dataManager; it keeps the caller's list reference without
     * copying, so later changes to that list affect commands built afterwards.
     */
    private class MailBoxFolderEditor extends BaseEditor<MailBoxFolderEditor> {

        private final List<MailBoxFolder> folders;

        public MailBoxFolderEditor(List<MailBoxFolder> folders) {
            super(dataManager.getApplicationContext(), dataManager);
            this.folders = folders;
        }

        /**
         * Every folder in the list is moved to the same destination through the
         * CHANGE_MAIL_FOLDER_MOVE factory.
         */
        private Command buildMoveCommand(long dstFolder) {
            return SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory()
                    .create(
                            dataManager.getApplicationContext(),
                            getMailboxContext(),
                            UpdateFolderMoveParams.ofFolders(folders, dstFolder));
        }

        /**
         * Folders do not support selection; calling this always throws
         * UnsupportedOperationException, not AccessibilityException.
         */
        @Override
        public MailBoxFolderEditor selectAll() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable processId(long dstFolder) throws AccessibilityException {
            // Both the source (current) folder and the destination must pass access checks before
            // any command is built; the first failure throws.
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId()).checkFolderAccess(dstFolder);
            Command command = buildMoveCommand(dstFolder);
            return submitCommand(command, MailBoxFolder.class);
        }

        @Override
        public Undoable execute() throws AccessibilityException {
            // Checks access to the current folder and to 0, then moves the folders to folder 0.
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId()).checkFolderAccess(0L);
            Command command = buildMoveCommand(0L);
            return submitCommand(command, MailBoxFolder.class);
        }

        @Override
        public Undoable delete() throws AccessibilityException {
            // The destination is derived from the current folder by FolderGrantsManager, but only
            // the current folder's access is checked here, not the derived one.
            long archiveId = dataManager.getCurrentFolderId();
            long parentArchiveId = FolderGrantsManager.getArchiveFolderId(archiveId, 500010L);
            getAccessChecker().checkFolderAccess(archiveId);
            final SyncActionType actionType = SyncActionType.CHANGE_MAIL_FOLDER_ARCHIVE;
            return submitCommand(actionType.getAddActionsFactory()
                    .create(
                            dataManager.getApplicationContext(),
                            getMailboxContext(),
                            UpdateFolderMoveParams.ofFolders(folders, parentArchiveId)), MailBoxFolder.class);
        }

        @Override
        public Undoable mark(MarkOperation markOperation) throws AccessibilityException {
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId());
            final SyncActionType actionType = SyncActionType.CHANGE_MAIL_FOLDER_MARK;
            return submitCommand(
                    actionType.getAddActionsFactory().create(
                            dataManager.getApplicationContext(),
                            getMailboxContext(),
                            UpdateFolderMarkParams.ofFolders(folders, markOperation)), MailBoxFolder.class);
        }

        @Override
        public Undoable deleteSelected() throws AccessibilityException {
            long spamId = dataManager.getCurrentFolderId();
            // The destination comes from FolderGrantsManager with the shown constant, and unlike
            // delete both source and destination are access-checked.
            long parentSpamId = FolderGrantsManager.getSpamFolderId(spamId, 950L);
            getAccessChecker().checkFolderAccess(spamId).checkFolderAccess(parentSpamId);
            Command command = buildMoveCommand(parentSpamId);
            return submitCommand(command, MailBoxFolder.class);
        }

        <V> Undoable submitUndoable(Command<?, ?> command, Class<V> clazz, boolean isUrgent) throws AccessibilityException {
            getAccessChecker().checkAccess();
            Undoable undoable = super.submitCommand(command, clazz);
            undoable.addListener(new JustUndoPreparedListener(dataManager, this.getMailboxContext().getProfile().getLogin(), isUrgent, isInSearchContext()));
            return undoable;
        }

        /**
         * Routes every submission in this editor through submitUndoable with isUrgent false, so no
         * folder action is urgent.
         */
        @Override
        <V> Undoable submitCommand(Command<?, ?> command, Class<V> clazz) throws AccessibilityException {
            return submitUndoable(command, clazz, false);
        }
    }
}
