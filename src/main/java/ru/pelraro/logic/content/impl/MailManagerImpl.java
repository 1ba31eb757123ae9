/*
 * Builds editors for a set of mail message ids; each action checks folder access, creates a
 * command (flag, move, archive or mark) and submits it through submitUndoable, which attaches a
 * JustUndoPreparedListener to the Undoable. Moving to a chosen folder and archiving are submitted
 * as urgent, while the other actions go through submitCommand and are not. The current folder and
 * archive source folder are read from the shared DefaultDataManagerImpl when each action runs.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.util.Arrays;

import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.MoveMailMessageCommand;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.cmd.UpdateMarkFlag;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.sync.ArchiveMailParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MailManagerImpl", logLevel = Level.D)
public class MailManagerImpl implements MailManager {

    private static final Log log = Log.getLog(MailManagerImpl.class);
    /**
     * Shared with every editor this manager creates; it supplies context, current folder id and
     * the archive source folder.
     */
    private final DefaultDataManagerImpl dataManager;

    public MailManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public MailEditor edit(String[] mailIds) {
        return new MailEditor(mailIds);
    }

    public class MailEditor extends BaseEditor<MailEditor> {

        private String[] mailIds;
        private final ReferenceRepoFactory referenceRepoFactory;

        public MailEditor(String[] mailIds) {
            super(dataManager.getApplicationContext(), dataManager);
            // Copies the array so later changes by the caller do not alter which messages the
            // editor acts on; a null array throws NullPointerException.
            this.mailIds = Arrays.copyOf(mailIds, mailIds.length);
            // Resolved once per editor and reused by every move command it builds.
            referenceRepoFactory = ReferenceTableStateKeeper.from(getContext()).getReferenceRepoFactory();
        }

        @Override
        public MailEditor selectAll() throws AccessibilityException {
            // Sets flag value 8 on all held messages for the current login and returns this
            // editor, not an Undoable, so calls can be chained.
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId());
            final Application context = dataManager.getApplicationContext();
            SetMessagesFlagCommand command = new SetMessagesFlagCommand(context,
                    SetMessagesFlagCommand.Params.addFlag(8, mailIds, MailboxContextUtil.getLogin(getMailboxContext())));
            submitCommand(new UpdateMarkFlag(context, getMailboxContext(), command), MailMessage.class);
            return this;
        }

        @Override
        public Undoable processId(long dstFolder) throws AccessibilityException {
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId()).checkFolderAccess(dstFolder);
            log.d("move mails : " + Arrays.toString(mailIds) + " dst folder " + dstFolder);
            Command command =
                new MoveMailMessageCommand(dataManager.getApplicationContext(), getMailboxContext(),
                        referenceRepoFactory, dstFolder, 4,
                        mailIds);
            // Passed as urgent, unlike execute and deleteSelected which use the same command class
            // with a different numeric argument.
            return submitUndoable(command, MailMessage.class, true);
        }

        @Override
        public Undoable execute() throws AccessibilityException {
            log.d("unspam start");
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId()).checkFolderAccess(0L);
            log.d("unspam submit");
            // Moves the messages to folder 0 after checking access to it; the numeric argument
            // differs from the one used in processId.
            Command command = new MoveMailMessageCommand(dataManager.getApplicationContext(), getMailboxContext(),
                    referenceRepoFactory, 0L, 2,
                    mailIds);
            return submitCommand(command, MailMessage.class);
        }

        @Override
        public Undoable delete() throws AccessibilityException {
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId());
            final SyncActionType actionType = SyncActionType.ARCHIVE_MAIL;
            // The source folder for the archive action comes from the data manager separately from
            // the current folder id, and both are passed to ArchiveMailParams along with the
            // localized archive folder name.
            final int fromFolder = dataManager.getFromArchiveFolderId();
            // Archiving is submitted as urgent.
            return submitUndoable(
                    actionType.getAddActionsFactory().create(
                            dataManager.getApplicationContext(),
                            getMailboxContext(),
                            new ArchiveMailParams(Arrays.asList(mailIds),
                                    dataManager.getApplicationContext().getResources().getString(com.my.mail.R.string.archive_folder),
                                    false,
                                    dataManager.getCurrentFolderId(),
                                    fromFolder)
                    ), MailMessage.class, true);
        }

        @Override
        public Undoable mark(MarkOperation markOperation) throws AccessibilityException {
            getAccessChecker().checkFolderAccess(dataManager.getCurrentFolderId());
            Command command = new UpdateMarkFlag(dataManager.getApplicationContext(), getMailboxContext(), markOperation, mailIds);
            return submitCommand(command, MailMessage.class);
        }

        @Override
        public Undoable deleteSelected() throws AccessibilityException {
            long spamId = dataManager.getCurrentFolderId();
            // The target folder is derived from the current folder by FolderGrantsManager, and
            // both folders must pass access checks before the move command is built.
            long parentSpamId = FolderGrantsManager.getSpamFolderId(spamId, 950L);
            getAccessChecker().checkFolderAccess(spamId).checkFolderAccess(parentSpamId);
            Command command =
                new MoveMailMessageCommand(dataManager.getApplicationContext(), getMailboxContext(),
                        referenceRepoFactory, parentSpamId, 2,
                        mailIds);
            return submitCommand(command, MailMessage.class);
        }

        <V> Undoable submitUndoable(Command<?, ?> command, Class<V> clazz, boolean isUrgent) throws AccessibilityException {
            getAccessChecker().checkAccess();
            Undoable undoable = super.submitCommand(command, clazz);
            undoable.addListener(new JustUndoPreparedListener(dataManager, getMailboxContext().getProfile().getLogin(), isUrgent, isInSearchContext()));
            return undoable;
        }

        /**
         * Overrides BaseEditor's submission so every path, including calls from the base class,
         * gets the undo listener with isUrgent false.
         */
        @Override
        <V> Undoable submitCommand(Command<?, ?> command, Class<V> clazz) throws AccessibilityException {
            return submitUndoable(command, clazz, false);
        }
    }
}
