package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UpdateFolderBase")
public abstract class UpdateFolderBase<P, R, ID> extends DatabaseCommandBase<P, R, ID> {
    private static final Log log = Log.getLog(UpdateFolderBase.class);

    public UpdateFolderBase(final Context context, Class<R> tClass, final P params) {
        super(context, tClass, params);
    }

    protected abstract int applyFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateBuilder) throws SQLException;

    protected abstract int applyMetaThreadUpdate(UpdateBuilder<MetaThread, Long> updateBuilder) throws SQLException;

    protected <T> Dao<T, Integer> getTypedDao(Class<T> dataClass) {
        return getEntityDao(dataClass);
    }

    protected abstract void prepareMessageQuery(final QueryBuilder<MailMessage, Integer> query) throws SQLException;

    protected abstract void applyMessageUpdate(Where<MailMessage, Integer> where, UpdateBuilder<MailMessage, Integer> messageUpdateBuilder) throws SQLException;

    protected abstract void applyMessageChanges(UpdateBuilder<MailMessage, Integer> update) throws SQLException;

    protected int updateFolderCounts(String account, List<Long> folderIds) throws SQLException {
        int rowsAffected = 0;

        rowsAffected += updateFolders(account, folderIds);
        // Unread counters are recomputed from all folders of the account after the folder rows
        // change.
        refreshAccountCounters(account);

        return rowsAffected;
    }

    private int updateFolders(String account, List<Long> folderIds) throws SQLException {
        Dao<MailBoxFolder, Integer> folderDao = getEntityDao(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, Integer> queryBuilder = folderDao.queryBuilder();
        Where<MailBoxFolder, Integer> where = queryBuilder.where()
                .in("_id", folderIds)
                .and().eq("account", account);
        // The snapshot is taken from the query builder before the update runs, so it records rows
        // in their pre-update state.
        saveUndoInfo("folder", MailBoxFolder.class, queryBuilder);
        UpdateBuilder<MailBoxFolder, Integer> folderUpdateBuilder = folderDao.updateBuilder();
        folderUpdateBuilder.setWhere(where);

        return applyFolderUpdate(folderUpdateBuilder);
    }

    protected abstract void applyFolderTimestamps(final UpdateBuilder<MailBoxFolder, Long> update) throws SQLException;

    protected int updateFoldersById(String account, List<Long> folderIds) throws SQLException {
        int rowsAffected = 0;
        Dao<MailBoxFolder, Integer> folderDao = getEntityDao(MailBoxFolder.class);
        // One query and update per folder id, each with its own undo snapshot; an empty list
        // updates nothing and returns 0.
        for (long folderId : folderIds) {
            QueryBuilder<MailBoxFolder, Integer> queryBuilder = folderDao.queryBuilder();
            Where<MailBoxFolder, Integer> where = queryBuilder.where()
                    .eq("account", account)
                    .and()
                    .eq("_id", folderId);
            saveUndoInfo("folder", MailBoxFolder.class, queryBuilder);
            // Raw builder type lets the Long-keyed applyFolderTimestamps hook accept an
            // Integer-keyed folder DAO builder.
            UpdateBuilder folderUpdateBuilder = folderDao.updateBuilder();
            folderUpdateBuilder.setWhere(where);
            applyFolderTimestamps(folderUpdateBuilder);
            rowsAffected += folderUpdateBuilder.update();
        }
        return rowsAffected;
    }

    protected int updateMessagesByFolderInfo(String account, List<FolderInfo> folderInfoList) throws SQLException {
        int rowsAffected = 0;
        Dao<MailMessage, Integer> msgDao = getTypedDao(MailMessage.class);
        for (FolderInfo info : folderInfoList) {
            QueryBuilder<MailMessage, Integer> queryBuilder = msgDao.queryBuilder();
            final Where<MailMessage, Integer> where = buildMessageWhere(queryBuilder, info.getFolderId(), account,
                    info.getServerLastMessageId());

            // Snapshot precedes the update so undo can restore the rows matched by the where
            // clause.
            saveUndoInfo("mail_message", MailMessage.class, queryBuilder);

            UpdateBuilder<MailMessage, Integer> messageUpdateBuilder = msgDao.updateBuilder();
            messageUpdateBuilder.setWhere(where);
            applyMessageChanges(messageUpdateBuilder);
            rowsAffected += messageUpdateBuilder.update();
        }

        return rowsAffected;
    }

    protected int updateMessagesByFolderIds(String account, List<Long> folderIds) throws SQLException {
        Dao<MailMessage, Integer> msgDao = getEntityDao(MailMessage.class);
        QueryBuilder<MailMessage, Integer> queryBuilder = msgDao.queryBuilder();
        final Where<MailMessage, Integer> where = queryBuilder.where().in("mFolder", folderIds)
                .and().eq("account", account);

        saveUndoInfo("mail_message", MailMessage.class, queryBuilder);

        // Subclass hook runs after the snapshot, so anything it adds to the query is not reflected
        // in the undo record.
        prepareMessageQuery(queryBuilder);

        UpdateBuilder<MailMessage, Integer> messageUpdateBuilder = msgDao.updateBuilder();
        messageUpdateBuilder.setWhere(where);
        applyMessageUpdate(where, messageUpdateBuilder);

        // A single update covers every listed folder, unlike the per-folder loops elsewhere.
        return messageUpdateBuilder.update();
    }

    protected int updateMetaThreadsByFolderIds(String account, List<Long> folderIds) throws SQLException {
        int rowsAffected = 0;

        Dao<MetaThread, Integer> metaThreadDao = getEntityDao(MetaThread.class);
        for (long folderId : folderIds) {
            QueryBuilder<MetaThread, Integer> queryBuilder = metaThreadDao.queryBuilder();
            final Where<MetaThread, Integer> where = queryBuilder.where().eq("account", account)
                    .and().eq("folder_id", folderId);
            saveUndoInfo("meta_threads", MetaThread.class, queryBuilder);

            UpdateBuilder metaThreadUpdateBuilder = metaThreadDao.updateBuilder();
            metaThreadUpdateBuilder.setWhere(where);
            rowsAffected += applyMetaThreadUpdate(metaThreadUpdateBuilder);
        }

        return rowsAffected;
    }

    protected void refreshAccountCounters(String accountName) {
        Dao<MailBoxFolder, Integer> foldersDao = getEntityDao(MailBoxFolder.class);

        try {
            List<MailBoxFolder> folders = foldersDao.queryBuilder().where().eq("account", accountName).query();
            CommonDataManager dm = CommonDataManager.getInstance(getContext());
            int unreadCount = dm.countUnreadInFolders(folders);
            dm.setUnreadCount(getContext(), accountName, unreadCount);
        } catch (SQLException e) {
            // A query failure is only logged; the account unread count is then left unchanged and
            // no exception propagates.
            log.e(e.toString());
        }
    }

    private Where<MailMessage, Integer> buildMessageWhere(StatementBuilder<MailMessage, Integer> builder, long folderId, String account, String serverLastMessageId)
            throws SQLException {
        return builder.where()
                .eq("mFolder", folderId)
                .and()
                .eq("account", account)
                .and()
                .gt("_id", serverLastMessageId.replace("-", ""));
    }
}
