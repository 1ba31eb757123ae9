/*
 * Builds one editor per call over a fixed set of thread ids. Each editor action first checks
 * folder access, then builds a database or sync command against the data manager's current folder
 * and submits it through BaseEditor. Every submission returns an Undoable with a
 * JustUndoPreparedListener attached. Moves to a chosen folder and archiving are flagged urgent,
 * and the other actions are not.
 */
package ru.pelraro.logic.content.impl;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.cmd.database.UpdateThreadsMaskCommand;
import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.sync.ArchiveMailParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Acts on whole threads of the current folder, as MailManagerImpl does on mails: moves and marks
 * go to the thread representations of the current folder, archive through the archive sync action.
 */
@LogConfig(logTag = "ThreadManagerImpl", logLevel = Level.D)
public class ThreadManagerImpl implements ThreadManager {

    private static final Log log = Log.getLog(ThreadManagerImpl.class);
    /**
     * Supplies the application context, the current folder, the archive folder id and the
     * BaseEditor plumbing to every editor this manager creates.
     */
    private final DefaultDataManagerImpl dataManager;

    public ThreadManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public ThreadEditor edit(String[] threadIds) {
        // Each call gets a fresh editor that copies the ids, so the caller may reuse its array
        // afterwards.
        return new ThreadEditor(threadIds);
    }

    /**
     * Applies editor actions to a fixed set of thread ids in the current folder.
     */
    public class ThreadEditor extends BaseEditor<ThreadEditor> {

        private final String[] threadIds;
        private final ReferenceRepoFactory referenceRepoFactory;

        public ThreadEditor(String[] threadIds) {
            super(dataManager.getApplicationContext(), dataManager);
            // Copying detaches the editor from later writes to the caller's array. A null array
            // fails here with a NullPointerException.
            this.threadIds = Arrays.copyOf(threadIds, threadIds.length);
            // This is read once, so every move command built by this editor shares the same
            // factory.
            referenceRepoFactory = ReferenceTableStateKeeper.from(getContext()).getReferenceRepoFactory();
        }

        private String getLogin() {
            return MailboxContextUtil.getLogin(getMailboxContext());
        }

        private List<String> getThreadIds() {
            // Returns a fixed-size list backed by the copied array, so commands see the same ids
            // without a second copy.
            return Arrays.asList(threadIds);
        }

        private Command<?, ?> createMoveCommand(long dstFolder) {
            // The source folder is always the current folder. For example, createMoveCommand(0L)
            // moves the ids from the current folder to folder 0.
            return new MoveThreadsDbCmd(dataManager.getApplicationContext(),
                    new MoveThreadsDbCmd.Params(getLogin(), getThreadIds(), dataManager.getCurrentFolderId(), dstFolder),
                    referenceRepoFactory);
        }

        /**
         * Sets the unsubscribe bit (8, as the mail editor's flag) on the threads of the current folder.
         */
        @Override
        public ThreadEditor selectAll() throws AccessibilityException {
            // Only the current folder is checked, because no destination folder is involved.
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId());
            submitCommand(new UpdateThreadsMaskCommand(dataManager.getApplicationContext(),
                    new UpdateThreadsMaskCommand.Params(getLogin(), 8, threadIds, dataManager.getCurrentFolderId(), true, false)),
                    MailThread.class);
            return this;
        }

        @Override
        public Undoable processId(long dstFolder) throws AccessibilityException {
            // Both the source and destination must pass before anything is logged or submitted,
            // and a failing check throws AccessibilityException.
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId()).checkFolderAccess(dstFolder);
            log.d("move threads : " + Arrays.toString(threadIds) + " dst folder " + dstFolder);
            // This path is urgent, unlike execute, mark and deleteSelected, which go through
            // submitCommand with the flag false.
            return submitUndoable(createMoveCommand(dstFolder), MailThread.class, true);
        }

        /**
         * Unspam: the threads go to folder 0.
         */
        @Override
        public Undoable execute() throws AccessibilityException {
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId()).checkFolderAccess(0L);
            return submitCommand(createMoveCommand(0L), MailThread.class);
        }

        /**
         * Archive of the threads, through the archive sync action with the thread flag set.
         */
        @Override
        public Undoable delete() throws AccessibilityException {
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId());
            // Built by the ARCHIVE_MAIL factory with the thread flag set. The destination is the
            // data manager's archive folder id and the name is the localized string. Submitted as
            // urgent.
            return submitUndoable(SyncActionType.ARCHIVE_MAIL.getAddActionsFactory().create(
                    dataManager.getApplicationContext(),
                    getMailboxContext(),
                    new ArchiveMailParams(getThreadIds(),
                            dataManager.getApplicationContext().getResources().getString(com.my.mail.R.string.archive_folder),
                            true,
                            dataManager.getCurrentFolderId(),
                            dataManager.getFromArchiveFolderId())), MailThread.class, true);
        }

        @Override
        public Undoable mark(MarkOperation markOperation) throws AccessibilityException {
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId());
            // The operation picks its own thread-level command, so this method stays the same for
            // every kind of mark.
            MarkThreadsDbCmd command = markOperation.getThreadRepresentationMarkCommand(dataManager.getApplicationContext(),
                    new MarkThreadsDbCmd.Params(getLogin(), dataManager.getCurrentFolderId(), getThreadIds(), markOperation),
                    getMailboxContext());
            return submitCommand(command, MailThread.class);
        }

        /**
         * Spam: the threads go to the spam folder of the current folder's mailbox (950 by default).
         */
        @Override
        public Undoable deleteSelected() throws AccessibilityException {
            long folderId = dataManager.getCurrentFolderId();
            // Resolved from the current folder, so the move targets the spam folder matching that
            // folder. Both ids are checked before anything is submitted.
            long spamId = FolderGrantsManager.getSpamFolderId(folderId, 950L);
            getAccessChecker().checkFolderAccess(folderId).checkFolderAccess(spamId);
            return submitCommand(createMoveCommand(spamId), MailThread.class);
        }

        <V> Undoable submitUndoable(Command<?, ?> command, Class<V> clazz, boolean isUrgent) throws AccessibilityException {
            // Overall access is checked here as well, on top of the per-folder checks each action
            // makes first.
            getAccessChecker().checkAccess();
            // This must call super, because this class overrides submitCommand to call back into
            // this method, so this.submitCommand would recurse without end.
            Undoable undoable = super.submitCommand(command, clazz);
            // The listener receives the login, the urgency and whether the editor runs in a search
            // context. It is attached before the Undoable reaches the caller.
            undoable.addListener(new JustUndoPreparedListener(dataManager, getMailboxContext().getProfile().getLogin(), isUrgent, isInSearchContext()));
            return undoable;
        }

        @Override
        <V> Undoable submitCommand(Command<?, ?> command, Class<V> clazz) throws AccessibilityException {
            // Default path for non-urgent actions. It still attaches the undo listener by going
            // through submitUndoable.
            return submitUndoable(command, clazz, false);
        }
    }
}
