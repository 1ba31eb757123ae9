/*
 * Refreshes the summary rows in meta_threads and their matching reference rows after messages
 * change. Callers register each message or thread representation under its folder through
 * registerMessage and registerRepresentation, which fills lastMessageIdsByFolder. updateAll then
 * processes the destination folder given to the constructor, followed by every registered folder.
 * For each folder, updateFolderThreads finds the meta thread, snapshots it through the DaoProvider
 * and passes update builders to an Updater callback. The callback stages the newest message id,
 * date, senders and sort token, found by querying messages first and representations second. For
 * registered folders the stored server last message id is also prefixed with '-' when that id was
 * among the registered ones.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MailEntityReferenceMapper;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.StringEscapeUtils;

@LogConfig(logTag = "MetaThreadUpdater")
public class MetaThreadUpdater {
    private static final Log logger = Log.getLog(MetaThreadUpdater.class);

    /**
     * Provider whose undo hook does nothing, so updates run without recording a prior snapshot;
     * subclasses only need to supply getDao.
     */
    public abstract static class DaoProviderWithoutUndo implements DaoProvider {
        @Override
        public <V> void recordUndoSnapshot(String tableName, Class<V> clazz, QueryBuilder<V, ?> builder) throws SQLException {}
    }

    /**
     * Source of the DAOs used for every query and update here; recordUndoSnapshot is called with
     * the query that matches the rows about to change, before any update runs.
     */
    public interface DaoProvider {
        <T> Dao<T, Integer> getDao(Class<T> clazz);

        <V> void recordUndoSnapshot(String tableName, Class<V> clazz, QueryBuilder<V, ?> builder) throws SQLException;
    }

    /**
     * Newest-message data written into a meta thread: the message id, its date in milliseconds,
     * and the sort token copied onto the reference row.
     */
    private static class LastMessageInfo {
        public final String id;
        public final long date;
        public final String sortToken;

        LastMessageInfo(String id, long date, String sortToken) {
            this.id = id;
            this.date = date;
            this.sortToken = sortToken;
        }

        /**
         * Used when the folder has neither messages nor representations: blank id and token, and
         * date 0 passed to MetaThread.toMetaThreadDate.
         */
        static LastMessageInfo empty() {
            return new LastMessageInfo("", 0L, "");
        }
    }

    private final DaoProvider daoProvider;
    private final Context context;
    private final String account;
    private final long dstFolderId;
    /**
     * Maps a folder id to the ids registered for it; the key set also decides which folders
     * updateAll revisits besides dstFolderId. Ids are appended without checks, so duplicates are
     * kept.
     */
    private final LongSparseArray<List<String>> lastMessageIdsByFolder = new LongSparseArray<>();

    public MetaThreadUpdater(DaoProvider daoProvider, String account, long folderId, Context context) {
        this.daoProvider = daoProvider;
        this.account = account;
        this.dstFolderId = folderId;
        this.context = context;
    }

    /**
     * Creates the folder's list on first use, so registration always has a list to append to.
     */
    private List<String> getFolderMessageIds(long folderId) {
        if (lastMessageIdsByFolder.get(folderId) == null) {
            lastMessageIdsByFolder.put(folderId, new ArrayList<String>());
        }
        return lastMessageIdsByFolder.get(folderId);
    }

    /**
     * Messages are tried first, newest by _id; representations, newest by last, are consulted only
     * when the folder holds no message row for this account.
     */
    @NonNull
    private LastMessageInfo buildLastMessageInfo(long folderId) throws SQLException {
        QueryBuilder<MailMessage, Integer> messagesBuilder = messagesQueryForFolder(folderId);
        MailEntityReferenceMapper.SortToken sortToken = new MailEntityReferenceMapper.SortToken();
        MailMessage message = messagesBuilder.queryForFirst();
        if (message != null) {
            return new LastMessageInfo(message.getMailMessageId(), message.getDate().getTime(), sortToken.forMessage(message));
        }

        QueryBuilder<MailThreadRepresentation, Integer> representationsBuilder = representationsQueryForFolder(folderId);
        MailThreadRepresentation representation = representationsBuilder.queryForFirst();
        if (representation != null) {
            return new LastMessageInfo(representation.getMailMessageId(), representation.getDate().getTime(), sortToken.forRepresentation(representation));
        }

        return LastMessageInfo.empty();
    }

    private <T> QueryBuilder<T, Integer> queryBuilderFor(Class<T> clazz) {
        return daoProvider.getDao(clazz).queryBuilder();
    }

    private <T> UpdateBuilder<T, Integer> updateBuilderFor(Class<T> clazz) {
        return daoProvider.getDao(clazz).updateBuilder();
    }

    /**
     * Requires the folder to have been registered, because the map lookup result is used without a
     * null check. Matching is by string equality against the registered ids.
     */
    private boolean isServerLastMessageKnown(long folderId, MetaThread metaThread) {
        return lastMessageIdsByFolder.get(folderId).contains(metaThread.getServerLastMessageId());
    }

    /**
     * Used for registered folders: after the newest-message columns are staged,
     * server_last_message_id is marked with a '-' prefix only if a message or representation
     * registered for this folder carried that id.
     */
    private void updateThreadForFolder(long folderId, MetaThread metaThread, UpdateBuilder<MetaThread, Integer> metaUpdate,
                                UpdateBuilder<MailEntityReference, Integer> referenceUpdate) throws SQLException {
        applyLastMessageInfo(metaThread, metaUpdate, referenceUpdate, folderId);

        if (isServerLastMessageKnown(folderId, metaThread)) {
            metaUpdate.updateColumnExpression("server_last_message_id", serverLastMessageIdExpression());
        }
    }

    /**
     * Stages the same columns as the folder variant, but leaves server_last_message_id untouched.
     */
    private void updateThreadForDstFolder(MetaThread metaThread, UpdateBuilder<MetaThread, Integer> metaUpdate,
                                UpdateBuilder<MailEntityReference, Integer> referenceUpdate) throws SQLException {
        applyLastMessageInfo(metaThread, metaUpdate, referenceUpdate, dstFolderId);
    }

    /**
     * The folder updates as calls from outside the instance (MetaThreadKeyedUpdater,
     * MetaThreadPlainUpdater).
     */
    static void invokeUpdateThreadForFolder(MetaThreadUpdater updater, long folderId, MetaThread metaThread,
                                            UpdateBuilder<MetaThread, Integer> metaUpdate,
                                            UpdateBuilder<MailEntityReference, Integer> referenceUpdate) throws SQLException {
        updater.updateThreadForFolder(folderId, metaThread, metaUpdate, referenceUpdate);
    }

    static void invokeUpdateThreadForDstFolder(MetaThreadUpdater updater, MetaThread metaThread,
                                               UpdateBuilder<MetaThread, Integer> metaUpdate,
                                               UpdateBuilder<MailEntityReference, Integer> referenceUpdate) throws SQLException {
        updater.updateThreadForDstFolder(metaThread, metaUpdate, referenceUpdate);
    }

    // SQL expression prefixing the stored server last message id with '-'
    private String serverLastMessageIdExpression() {
        // Built as raw SQL so the prefix applies to the value already stored, within the same
        // UPDATE; a stored 123 becomes -123.
        return String.format("'-' || `%s`", "server_last_message_id");
    }

    /**
     * Reads the folder's first meta thread only to learn whether one exists and to hand its fields
     * to the updater. The update builders use the same account and folder filter, so they change
     * every matching row. When no meta thread exists, nothing is written, not even a snapshot.
     */
    private void updateFolderThreads(long folderId, Updater updater) throws SQLException {
        QueryBuilder<MetaThread, Integer> threadBuilder = queryBuilderFor(MetaThread.class);
        whereThreadInFolder(threadBuilder, folderId);
        MetaThread oldMetaThread = threadBuilder.queryForFirst();

        QueryBuilder<MailEntityReference, Integer> referenceBuilder = queryBuilderFor(MailEntityReference.class);
        whereReferenceInFolder(referenceBuilder, folderId);

        if (oldMetaThread != null) {
            // The snapshot is taken before any builder runs, so it holds the values from before
            // this update.
            daoProvider.recordUndoSnapshot("meta_threads", MetaThread.class, threadBuilder);

            UpdateBuilder<MetaThread, Integer> newMetaThread = updateBuilderFor(MetaThread.class);
            whereThreadInFolder(newMetaThread, folderId);

            UpdateBuilder<MailEntityReference, Integer> newReference = updateBuilderFor(MailEntityReference.class);
            whereReferenceInFolder(newReference, folderId);

            // The callback only stages column values; nothing reaches the database until update()
            // is called on each builder below.
            updater.update(oldMetaThread, newMetaThread, newReference);

            newMetaThread.update();

            // When no reference row has entity_id equal to the folder id, the reference update is
            // skipped with a warning, so a missing reference never blocks the meta thread update.
            if (referenceBuilder.queryForFirst() != null) {
                newReference.update();
            } else {
                logger.w("Unable to update meta thread reference: no reference for meta thread " + oldMetaThread.getFolderId());
            }
        }
    }

    private void whereThreadInFolder(StatementBuilder<MetaThread, Integer> builder, long folderId) throws SQLException {
        builder.where().eq("account", account).and().eq("folder_id", folderId);
    }

    /**
     * References are tied to folders through entity_id rather than a folder column.
     */
    private void whereReferenceInFolder(StatementBuilder<MailEntityReference, Integer> builder, long folderId) throws SQLException {
        builder.where().eq("account", account).and().eq("entity_id", folderId);
    }

    /**
     * Sorted newest first by _id, so queryForFirst yields the latest message and iteration in
     * updateLastDomainsAndSenders starts from it.
     */
    private QueryBuilder<MailMessage, Integer> messagesQueryForFolder(long folderId) throws SQLException {
        QueryBuilder<MailMessage, Integer> messagesBuilder = queryBuilderFor(MailMessage.class);
        messagesBuilder.orderBy("_id", false).where()
                .eq("account", account).and()
                .eq("mFolder", folderId);
        return messagesBuilder;
    }

    /**
     * Limits representations to threads of this account through an IN subquery on thread ids,
     * because representations themselves are filtered only by folder; sorts by last, descending.
     */
    private QueryBuilder<MailThreadRepresentation, Integer> representationsQueryForFolder(long folderId) throws SQLException {
        QueryBuilder<MailThread, Integer> threadsBuilder = daoProvider.getDao(MailThread.class).queryBuilder();
        threadsBuilder.selectColumns("id").where().eq("account", account);

        QueryBuilder<MailThreadRepresentation, Integer> representationsBuilder = daoProvider.getDao(MailThreadRepresentation.class).queryBuilder();
        representationsBuilder.orderBy("last", false).where()
                .eq("folder_id", folderId).and()
                .in("mail_thread", threadsBuilder);
        return representationsBuilder;
    }

    private void updateFolder(final long folderId) throws SQLException {
        updateFolderThreads(folderId, new Updater() {
            @Override
            public void update(MetaThread metaThread, UpdateBuilder<MetaThread, Integer> metaUpdate,
                               UpdateBuilder<MailEntityReference, Integer> referenceUpdate) throws SQLException {
                updateThreadForFolder(folderId, metaThread, metaUpdate, referenceUpdate);
            }
        });
    }

    private void updateDstFolder() throws SQLException {
        updateFolderThreads(dstFolderId, new Updater() {
            @Override
            public void update(MetaThread metaThread, UpdateBuilder<MetaThread, Integer> metaUpdate,
                               UpdateBuilder<MailEntityReference, Integer> referenceUpdate) throws SQLException {
                updateThreadForDstFolder(metaThread, metaUpdate, referenceUpdate);
            }
        });
    }

    /**
     * Reads senders from representations when threads are enabled for the account, and from plain
     * messages otherwise. The iterator is closed even if collection throws, and a close failure is
     * only logged. If no sender names were found, last_domains and last_senders keep their old
     * values.
     */
    private void updateLastDomainsAndSenders(UpdateBuilder<MetaThread, Integer> updateBuilder, MetaThread oldMetaThread) throws SQLException {
        LastDomainsConfigurator cf = new LastDomainsConfigurator();
        CloseableIterator sendersIterator;
        boolean isRepresentation = ThreadPreferenceActivity.isThreadsEnabledForLogin(context, oldMetaThread.getAccount());
        if (isRepresentation) {
            sendersIterator = representationsQueryForFolder(oldMetaThread.getFolderId()).iterator();
        } else {
            sendersIterator = messagesQueryForFolder(oldMetaThread.getFolderId()).iterator();
        }
        try {
            cf.collectSenders(sendersIterator);
        } finally {
            try {
                sendersIterator.close();
            } catch (IOException e) {
                logger.e("Error while closing result iterator", e);
            }
        }
        // Both values are HTML-escaped before storing; sender names are stored as a JSON string.
        if (cf.getSenderNames().size() > 0) {
            updateBuilder.updateColumnValue("last_domains", StringEscapeUtils.escapeHtml(JsonUtils.toJsonString(cf.getSenderNames())));
            updateBuilder.updateColumnValue("last_senders", StringEscapeUtils.escapeHtml(MetaThread.serializeLastSenders(cf.getLastSenders())));
        }
    }

    /**
     * Stages every column derived from the folder's newest message: the sort token goes to the
     * reference row and the rest to the meta thread.
     */
    private void applyLastMessageInfo(MetaThread metaThread, UpdateBuilder<MetaThread, Integer> metaUpdate,
                                      UpdateBuilder<MailEntityReference, Integer> referenceUpdate, long folderId) throws SQLException {
        LastMessageInfo lastMessageInfo = buildLastMessageInfo(folderId);
        metaUpdate.updateColumnValue("local_last_message_id", lastMessageInfo.id);
        metaUpdate.updateColumnValue("date", MetaThread.toMetaThreadDate(lastMessageInfo.date));
        updateLastDomainsAndSenders(metaUpdate, metaThread);
        referenceUpdate.updateColumnValue("sort_token", lastMessageInfo.sortToken);
    }

    /**
     * Records the message id under its folder; registering a folder is what makes updateAll
     * revisit it.
     */
    public void registerMessage(MailMessage message) {
        getFolderMessageIds(message.getFolderId()).add(message.getMailMessageId());
    }

    /**
     * Registers the representation's last message id, not a thread id, so it can match
     * server_last_message_id.
     */
    public void registerRepresentation(MailThreadRepresentation representation) {
        getFolderMessageIds(representation.getFolderId()).add(representation.getLastMessageId());
    }

    /**
     * The destination folder goes first, without server-id marking; if it was also registered, the
     * loop processes it a second time, this time with marking.
     */
    public void updateAll() throws SQLException {
        updateDstFolder();

        for (int i = 0; i < lastMessageIdsByFolder.size(); i++) {
            updateFolder(lastMessageIdsByFolder.keyAt(i));
        }
    }

    /**
     * Callback that stages column values on both builders; updateFolderThreads executes them after
     * it returns.
     */
    interface Updater {
        void update(MetaThread metaThread, UpdateBuilder<MetaThread, Integer> metaUpdate, UpdateBuilder<MailEntityReference, Integer> referenceUpdate) throws SQLException;
    }
}
