/*
 * Finds meta threads in the mail cache by folder id and login, and edits lists of them through an
 * inner editor. The editor turns move, trash and mark requests into sync-action commands from the
 * CHANGE_MAIL_FOLDER_MOVE and CHANGE_MAIL_FOLDER_MARK factories. Each command runs the access
 * checker, is submitted through BaseEditor's submitter, and gets an undo listener attached.
 * selectAll, execute and delete throw UnsupportedOperationException.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;

public class AppMetaThreadManager implements MetaThreadManager{
    @NonNull
    private final DefaultDataManagerImpl dataManager;

    public AppMetaThreadManager(@NonNull DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @NonNull
    @Override
    public Editor<? extends Editor<?>> edit(@NonNull List<MetaThread> metaThreads) {
        return new MetaThreadEditor(metaThreads);
    }

    @Nullable
    @Override
    public MetaThread findMetaThread(@NonNull String login, long folderId) {
        return dataManager.getMailCache().getMetaThreadsCache().getByOwnId(folderId, login);
    }

    /**
     * This is a non-static inner class because it reads the outer dataManager for the application
     * context and the current folder id.
     */
    private class MetaThreadEditor extends BaseEditor<MetaThreadEditor> {
        private final List<MetaThread> metaThreads;

        public MetaThreadEditor(List<MetaThread> metaThreads) {
            super(dataManager.getApplicationContext(), dataManager);
            this.metaThreads = metaThreads;
        }

        @Override
        public MetaThreadEditor selectAll() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        /**
         * Moves to the trash folder go through moveToTrash so that its extra folder checks are
         * registered. Any other id becomes a plain move of all the held meta threads.
         */
        @Override
        public Undoable processId(long folderId) throws AccessibilityException {
            if (ContextualMailBoxFolder.isTrash(folderId)) {
                return moveToTrash();
            }
            return submitCommand(buildMoveCommand(folderId), MetaThread.class);
        }

        @Override
        public Undoable execute() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable delete() throws AccessibilityException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable mark(MarkOperation op) throws AccessibilityException {
            return submitCommand(SyncActionType.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory()
                    .create(dataManager.getApplicationContext(), getMailboxContext(), UpdateFolderMarkParams.ofMetaThreads(metaThreads, op)), MetaThread.class);
        }

        /**
         * Registers both the current folder and the trash folder as extra checked folders before
         * the move is built, so the check in submitUndoable covers both.
         */
        public Undoable moveToTrash() throws AccessibilityException {
            getAccessChecker().addExtraFolderIds(dataManager.getCurrentFolderId())
                    .addExtraFolderIds(MailBoxFolder.trashFolderId());
            return submitCommand(buildMoveCommand(MailBoxFolder.trashFolderId()), MetaThread.class);
        }

        @Override
        public Undoable deleteSelected() throws AccessibilityException {
            return submitCommand(buildMoveCommand(950L), MetaThread.class);
        }

        /**
         * Every command this editor submits goes through submitUndoable with dependsOnUrgent
         * false.
         */
        @Override
        <V> Undoable submitCommand(Command<?, ?> command, Class<V> resultClass) throws AccessibilityException {
            return submitUndoable(command, resultClass, false);
        }

        private Command buildMoveCommand(long folderId) {
            return SyncActionType.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory()
                    .create(dataManager.getApplicationContext(), getMailboxContext(), UpdateFolderMoveParams.ofMetaThreads(metaThreads, folderId));
        }

        <V> Undoable submitUndoable(Command<?, ?> command, Class<V> resultClass, boolean dependsOnUrgent) throws AccessibilityException {
            // The checks run before the base submit, so a missing submitter only causes a failure
            // after the checks have passed.
            getAccessChecker().check();
            Undoable undoable = super.submitCommand(command, resultClass);
            // The listener gets the profile login and the search-context flag, which is set
            // through setSilent.
            undoable.addListener(new JustUndoPreparedListener(
                    dataManager,
                    getMailboxContext().getProfile().getLogin(),
                    dependsOnUrgent,
                    isInSearchContext()));
            return undoable;
        }
    }
}
