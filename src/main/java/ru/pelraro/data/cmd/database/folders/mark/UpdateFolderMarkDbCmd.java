package ru.pelraro.data.cmd.database.folders.mark;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd;
import ru.pelraro.data.cmd.database.MetaThreadUpdater;
import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.UpdateFolderBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.utils.JsonUtils;

/**
 * Applies a mark operation (read or flag state) across whole folders, updating messages, counters,
 * thread representations and meta threads.
 */
public class UpdateFolderMarkDbCmd extends UpdateFolderBase<UpdateFolderMarkParams, MailBoxFolder, Integer> {

    private final MarkOperation operation;
    private final List<FolderInfo> folderInfos;
    private final List<Long> folderIds;
    private final String accountName;

    public UpdateFolderMarkDbCmd(Context context, UpdateFolderMarkParams params) {
        super(context, MailBoxFolder.class, params);
        operation = params.getOperation();
        folderInfos = params.getFolderInfos();
        // Must run after folderInfos is assigned because it reads that field.
        folderIds = collectFolderIds();
        accountName = params.getAccountName();
    }

    // Raw condition selecting messages whose change bit at the given index is not set
    private String notChangedCondition(int bitIndex) throws SQLException {
        Where<MailMessage, Integer> where = getTypedDao(MailMessage.class).queryBuilder().where();
        // Example: bitIndex 2 gives bit 4 and the condition "changes & 4 != 4"; bitIndex must stay
        // within 0 to 30 to avoid an int sign flip.
        int bit = 1 << bitIndex;
        where.raw("changes & " + bit + " != " + bit);
        return where.getStatement();
    }

    private List<Long> collectFolderIds() {
        final List<Long> FolderIds = new ArrayList<>(folderInfos.size());
        for (FolderInfo info : folderInfos) {
            FolderIds.add(info.getFolderId());
        }
        return FolderIds;
    }

    private void updateMetaThreads() throws SQLException {
        DbDaoProvider daoProvider = new DbDaoProvider();
        for (long folderId : folderIds) {
            new MetaThreadUpdater(daoProvider, accountName, folderId, getContext()).updateAll();
        }
    }

    @Override
    protected int applyFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateBuilder)
            throws SQLException {
        switch (operation) {
            case UNREAD_UNSET:
                updateBuilder.updateColumnValue("unread_count", 0);
                updateBuilder.updateColumnValue("unread_threads_count", 0);
                return updateBuilder.update();
            case UNREAD_SET:
                // The unread counters are copied from the message and thread count columns.
                updateBuilder.updateColumnExpression("unread_count", "msg_count");
                updateBuilder.updateColumnExpression("unread_threads_count", "threads_count");
                return updateBuilder.update();
            default:
                // Flag operations leave folder counters untouched and report 0 rows.
                return 0;
        }
    }

    @Override
    protected int applyMetaThreadUpdate(UpdateBuilder<MetaThread, Long> updateBuilder)
            throws SQLException {
        switch (operation) {
            case UNREAD_UNSET:
                updateBuilder.updateColumnValue("unread_count", 0);
                updateBuilder.updateColumnValue("new_emails_count", 0);
                // Clearing unread also empties the sender list, stored as a JSON empty array.
                updateBuilder.updateColumnValue("last_senders", JsonUtils.toJson(Collections.emptyList()));
                return updateBuilder.update();
            case UNREAD_SET:
                updateBuilder.updateColumnExpression("unread_count", "messages_count");
                updateBuilder.updateColumnExpression("new_emails_count", "messages_count");
                return updateBuilder.update();
            default:
                return 0;
        }
    }

    @Override
    protected void prepareMessageQuery(QueryBuilder<MailMessage, Integer> queryBuilder) {
    }

    @Override
    protected void applyMessageUpdate(Where<MailMessage, Integer> where, UpdateBuilder<MailMessage, Integer> messageUpdateBuilder)
            throws SQLException {
        switch (operation) {
            case UNREAD_SET:
                // fall through
            case UNREAD_UNSET:
                // The new value comes from the operation itself, so SET and UNSET share one branch
                // per column.
                messageUpdateBuilder.updateColumnValue("is_new", getParams().getOperation().getOperationResult());
                break;
            case FLAG_SET:
                // fall through
            case FLAG_UNSET:
                messageUpdateBuilder.updateColumnValue("is_flagged", getParams().getOperation().getOperationResult());
                break;
        }
    }

    @Override
    protected void applyMessageChanges(UpdateBuilder<MailMessage, Integer> update)
            throws SQLException {
        update.updateColumnExpression("changes",
                BaseThreadsAndMailsDbCmd.singleBitExpression("changes", operation.getBitIndex(), operation.getOperationResult()));
    }

    @Override
    protected void applyFolderTimestamps(UpdateBuilder<MailBoxFolder, Long> update)
            throws SQLException {
        // Both timestamps are set to 1 for every updated folder.
        Integer value = 1;
        update.updateColumnValue("messages_last_modified", value);
        update.updateColumnValue("threads_last_modified", value);
    }

    /**
     * For messages up to the server's last known id whose bit is not already set, forces the
     * operation's change bit to false.
     */
    public int clearMessageChanges() throws SQLException {
        Dao<MailMessage, Integer> msgDao = getTypedDao(MailMessage.class);
        int rowsAffected = 0;
        for (FolderInfo info : folderInfos) {
            QueryBuilder<MailMessage, Integer> queryBuilder = msgDao.queryBuilder();
            Where<MailMessage, Integer> where = queryBuilder.where().eq("mFolder", info.getFolderId())
                    .and().eq("account", accountName)
                    .and().raw(notChangedCondition(operation.getBitIndex()))
                    .and().le("_id", info.getServerLastMessageId().replace("-", ""));

            saveUndoInfo("mail_message", MailMessage.class, queryBuilder);

            UpdateBuilder<MailMessage, Integer> messageUpdateBuilder = msgDao.updateBuilder();
            messageUpdateBuilder.setWhere(where);
            messageUpdateBuilder.updateColumnExpression("changes",
                    BaseThreadsAndMailsDbCmd.singleBitExpression("changes", operation.getBitIndex(), false));
            rowsAffected += messageUpdateBuilder.update();
        }

        return rowsAffected;
    }

    protected void applyThreadRepresentationUpdate(UpdateBuilder<MailThreadRepresentation, Integer> update)
            throws SQLException {
        switch (operation) {
            case UNREAD_UNSET:
                update.updateColumnValue("length_unread", 0);
                break;
            case UNREAD_SET:
                update.updateColumnExpression("length_unread", "messages_count");
                break;
            case FLAG_SET:
                update.updateColumnExpression("length_flagged", "messages_count");
                break;
            case FLAG_UNSET:
                update.updateColumnValue("length_flagged", 0);
                break;
        }
    }

    protected Where<MailThreadRepresentation, Integer> buildThreadRepresentationWhere(StatementBuilder<MailThreadRepresentation, Integer> builder,
                                                                                     String account, List<Long> folderIds) throws SQLException {

        QueryBuilder<MailThread, Integer> mailThreadIdsQuery = this.<MailThread, Integer>getEntityDao(MailThread.class).queryBuilder();
        mailThreadIdsQuery.where().eq("account", account);

        return builder.where().in("folder_id", folderIds)
                .and().in("mail_thread", mailThreadIdsQuery.selectColumns("id"));
    }

    protected int updateThreadRepresentations(String account, List<Long> folderIds) throws java.sql.SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> queryBuilder = getTypedDao(MailThreadRepresentation.class).queryBuilder();
        Where<MailThreadRepresentation, Integer> where = buildThreadRepresentationWhere(queryBuilder, account, folderIds);

        saveUndoInfo("mail_thread_representation", MailThreadRepresentation.class, queryBuilder);

        UpdateBuilder<MailThreadRepresentation, Integer> messageUpdateBuilder = getTypedDao(MailThreadRepresentation.class).updateBuilder();
        messageUpdateBuilder.setWhere(where);
        applyThreadRepresentationUpdate(messageUpdateBuilder);
        return messageUpdateBuilder.update();
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(@NonNull Dao<MailBoxFolder, Integer> dao) throws SQLException {
        // Order matters: change bits are cleared before being set for newer messages, and counters
        // and meta threads are refreshed after the message rows change.
        int result = 0;
        result += clearMessageChanges();
        result += updateMessagesByFolderInfo(accountName, folderInfos);
        result += updateMessagesByFolderIds(accountName, folderIds);
        result += updateFolderCounts(accountName, folderIds);
        result += updateThreadRepresentations(accountName, folderIds);
        result += updateFoldersById(accountName, folderIds);
        result += updateMetaThreadsByFolderIds(accountName, folderIds);
        // Runs after the bulk meta thread update so the per-folder recomputation sees the updated
        // rows.
        updateMetaThreads();
        // The undo holder is returned so the caller can persist every snapshot taken during this
        // run.
        return new AsyncDbHandler.CommonResponse<>(result, getUndoHolder());
    }

    /**
     * Lets the meta thread updater reuse this command's DAOs and record its snapshots into the
     * same undo holder.
     */
    private class DbDaoProvider implements MetaThreadUpdater.DaoProvider {
        @Override
        public <T> Dao<T, Integer> getDao(Class<T> daoClass) {
            return UpdateFolderMarkDbCmd.this.getEntityDao(daoClass);
        }

        @Override
        public <V> void recordUndoSnapshot(String resource, Class<V> keyClass, QueryBuilder<V, ?> detailsQuery) throws SQLException {
            UpdateFolderMarkDbCmd.this.saveUndoInfo(resource, keyClass, detailsQuery);
        }
    }
}
