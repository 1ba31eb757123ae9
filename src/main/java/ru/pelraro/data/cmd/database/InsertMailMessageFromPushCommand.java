/*
 * Turns a new-mail push into a stored message and keeps folder, thread and counter rows consistent
 * with it. execute parses the push, looks up the thread representation for the push's folder, and
 * inserts the message only if no row with the same account and id exists. That insert also raises
 * the folder's unread count and the account counter. When the message keeps a thread id,
 * linkMessageToThread creates any missing thread and representation, raises thread counts and sets
 * the last message. Otherwise only a message reference is recorded. Meta threads for the account
 * and folder are then refreshed in every case.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.parser.PushMessageParser;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.push.NewMailPush;

public class InsertMailMessageFromPushCommand
        extends DatabaseCommandBase<NewMailPush, MailMessage, Integer> {

    /**
     * Records references to the messages and representations created here; it is built from the
     * command's DAO provider in the constructor.
     */
    private final MailEntityReferenceRepository referenceRepository;

    public InsertMailMessageFromPushCommand(Context context, NewMailPush mailPush,
                                            @NonNull ReferenceRepoFactory referenceRepoFactory) {
        super(context, MailMessage.class, mailPush);
        referenceRepository = referenceRepoFactory.createRepository(createDaoProvider());
    }

    private MailBoxFolder queryFolder(Dao<MailBoxFolder, Object> foldersDao,
            long folderId, String accountName)
            throws SQLException {
        QueryBuilder<MailBoxFolder, Object> mailBoxFoldesBuilder =
                foldersDao.queryBuilder();
        mailBoxFoldesBuilder.where().eq("_id", folderId).and()
                .eq("account", accountName);
        return mailBoxFoldesBuilder.queryForFirst();
    }

    private MailThread queryThread(String threadId, String accountName) throws SQLException {
        QueryBuilder<MailThread, Integer> threadsBuilder =
                this.<MailThread, Integer>getDao(MailThread.class).queryBuilder();
        threadsBuilder.where().eq("_id", threadId).and().eq("account", accountName);
        return threadsBuilder.queryForFirst();
    }

    /**
     * Returns null when the thread id is null or no thread row exists. The folder used is the
     * push's folder id, not the message's.
     */
    @Nullable
    private MailThreadRepresentation queryThreadRepresentation(Dao<MailThreadRepresentation, Object> threadsDao,
                                                               String threadId, String accountName)
            throws SQLException {
        if (threadId != null) {
            MailThread thread = queryThread(threadId, accountName);
            if (thread != null) {
                QueryBuilder<MailThreadRepresentation, Object> builder = threadsDao.queryBuilder();
                builder.where().eq("folder_id", getParams().getFolderId()).and()
                        .eq("mail_thread", thread.getGeneratedId());
                return builder.queryForFirst();
            }
        }
        return null;
    }

    private boolean messageExists(Dao<MailMessage, Integer> mailMessagesDao, MailMessage message) throws SQLException {
        QueryBuilder<MailMessage, Integer> existingMessageBuilder = mailMessagesDao.queryBuilder();
        existingMessageBuilder.where()
                .eq("account", message.getAccountName()).and()
                .eq("_id", message.getId());
        return existingMessageBuilder.queryForFirst() != null;
    }

    /**
     * Sets the unread count to the sync counter plus one; for example, a counter of 4 stores 5.
     */
    private void incrementNewMailCounter(String accountName) {
        CommonDataManager manager = CommonDataManager.getInstance(getContext());
        int currentCounter = manager.getSyncCounter(accountName);
        manager.setUnreadCount(getContext(), accountName, ++currentCounter);
    }

    /**
     * Expects the thread row to exist; linkMessageToThread only calls this after ensuring a thread
     * and representation exist.
     */
    private void incrementThreadMessagesCount(MailMessage message) throws SQLException {
        MailThread thread = queryThread(message.getMailThreadId(), message.getAccountName());
        thread.setMessagesCount(thread.getMessagesCount() + 1);
        getDao(MailThread.class).update(thread);
    }

    private void incrementRepresentationMessagesCount(Dao<MailThreadRepresentation, Object> threadsDao,
                                                      String threadId, String accountName) throws SQLException {
        MailThreadRepresentation representation = queryThreadRepresentation(threadsDao, threadId, accountName);
        representation.setMessagesCount(representation.getMessagesCount() + 1);
        threadsDao.update(representation);
    }

    /**
     * Reuses an existing thread or creates one with count 0. It then creates an unread
     * representation in the message's folder with count 0, so the counter step that follows can
     * raise both counts to 1. The thread is refreshed after the representation is saved.
     */
    private MailThreadRepresentation createThreadAndRepresentation(Dao<MailThreadRepresentation, Object> threadsDao,
                                                                   MailMessage message) throws SQLException {
        MailThread thread = queryThread(message.getMailThreadId(), message.getAccountName());
        if (thread == null) {
            thread = new MailThread();
            thread.setAccountName(message.getAccountName());
            thread.setMessagesCount(0);
            thread.setPriority(message.getPriority());
            thread.setId(message.getMailThreadId());
            getDao(MailThread.class).createOrUpdate(thread);
        }
        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setMailThread(thread);
        representation.setFolderId(message.getFolderId());
        representation.setMessagesCount(0);
        representation.setUnread(true);
        representation.setDate(message.getDate());

        threadsDao.createOrUpdate(representation);

        getDao(MailThread.class).refresh(thread);
        return representation;
    }

    /**
     * The configuration flag returned here is what the push parser receives as its threading
     * switch.
     */
    private boolean isThreadingEnabled() {
        return ConfigurationRepository.getRepository(getContext()).getConfiguration().getMailManager();
    }

    private boolean isThreadingDisabled(String accountName) {
        return !ThreadPreferenceActivity.isThreadsEnabledForLogin(getContext(), accountName);
    }

    /**
     * Does nothing, including to the account counter, when the folder is not found.
     */
    private void incrementFolderUnreadCount(Dao<MailBoxFolder, Object> foldersDao,
                                            long folderId, String accountName) throws SQLException {
        MailBoxFolder folder = queryFolder(foldersDao, folderId, accountName);
        if (folder != null) {
            folder.setUnreadMessagesCount(folder.getUnreadMessagesCount() + 1);
            foldersDao.update(folder);
            incrementNewMailCounter(accountName);
        }
    }

    private AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> updateRepresentationWithMessage(
            Dao<MailThreadRepresentation, Object> threadsDao, MailThreadRepresentation representation,
            MailMessage message) throws SQLException {
        representation.setLastMessage(message);
        representation.setUnread(true);
        return new AsyncDbHandler.CommonResponse<>(threadsDao.update(representation));
    }


    /**
     * Adapts this command's getDao to the DAO provider that MetaThreadUpdater expects, then
     * updates all meta threads for the given account and folder.
     */
    private void updateMetaThreads(final String accountName, final long folderId) throws SQLException {
        new MetaThreadUpdater(new MetaThreadUpdater.DaoProviderWithoutUndo() {
            @Override
            public <T> Dao<T, Integer> getDao(Class<T> daoClass) {
                return InsertMailMessageFromPushCommand.this.getDao(daoClass);
            }
        }, accountName, folderId, getContext()).updateAll();
    }

    private void linkMessageToThread(MailMessage message, boolean messageExists,
                                     Dao<MailThreadRepresentation, Object> threadsDao,
                                     MailThreadRepresentation representation)
            throws SQLException {
        // Whether the representation already existed is captured before any creation, because
        // updateThreadCounters needs that original answer.
        boolean representationExists = representation != null;
        if (!representationExists) {
            representation = createThreadAndRepresentation(threadsDao, message);
            referenceRepository.addThreadRepresentationReference(representation);
        }
        updateThreadCounters(threadsDao, message, messageExists, representationExists);
        updateRepresentationWithMessage(threadsDao, representation, message);
    }

    private void updateThreadCounters(Dao<MailThreadRepresentation, Object> threadsDao,
                                      MailMessage message, boolean messageExists,
                                      boolean representationExists) throws SQLException {
        MailThreadRepresentation oldRepresentation = queryThreadRepresentation(threadsDao,
                message.getMailThreadId(), message.getAccountName());

        // The last message id is only compared when the representation existed beforehand, thanks
        // to the short-circuit below.
        String oldMessageId = oldRepresentation.getLastMessageId();
        // counters are only raised for a message that is new to both the database and the thread
        if (!messageExists && !(representationExists && oldMessageId.equals(message.getId()))) {
            incrementThreadMessagesCount(message);
            incrementRepresentationMessagesCount(threadsDao,
                    message.getMailThreadId(), message.getAccountName());
        }
    }


    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> execute(Dao<MailMessage, Integer> dao) throws SQLException {
        // The message is built from the push with the configured threading flag; its thread id can
        // still be cleared below.
        PushMessageParser messageParser = new PushMessageParser(getContext(), isThreadingEnabled());
        MailMessage message = messageParser.toMailMessage(getParams());
        Dao<MailThreadRepresentation, Object> representationsDao =
                getDao(MailThreadRepresentation.class);
        MailThreadRepresentation representation = queryThreadRepresentation(representationsDao,
                message.getMailThreadId(), message.getAccountName());
        boolean messageExists = messageExists(dao, message);
        if (!messageExists) {
            // A thread id is dropped only for a new message whose account has threads turned off
            // and which has no existing representation; the message is then saved unthreaded.
            if (isThreadingDisabled(message.getAccountName()) && representation == null) {
                message.setMailThreadId(null);
            }
            dao.create(message);
            Dao<MailBoxFolder, Object> foldersDao = getDao(MailBoxFolder.class);
            incrementFolderUnreadCount(foldersDao, message.getFolderId(), message.getAccountName());
        }

        // Already-stored messages still go through this step, so a repeated push can refresh the
        // last-message link without raising counters.
        if (message.getMailThreadId() != null) {
            linkMessageToThread(message, messageExists, representationsDao, representation);
        } else {
            referenceRepository.addMessageReference(message);
        }
        updateMetaThreads(message.getAccountName(), message.getFolderId());

        // The response always reports 1 with the parsed message, whether or not a row was
        // inserted.
        return new AsyncDbHandler.CommonResponse<>(message, 1);
    }

    /**
     * Runs this command on the executor registered under "SYNC".
     */
    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(@NonNull ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("SYNC");
    }

}
