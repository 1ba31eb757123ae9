/*
 * Moves everything in a set of source folders into one destination folder inside the local
 * database. The constructor derives the source ids from the folder infos and builds an affected
 * list of the destination plus the sources. execute first sums the affected folders' counters into
 * the destination folder and its meta threads. It then runs the inherited update helpers over
 * messages, folder counts, folder rows and meta threads, and finally rebuilds each source folder's
 * meta threads. The overridden hooks define the column values written for messages, folders and
 * meta threads, and snapshots taken with saveUndoInfo before writes are returned in the undo
 * holder together with the summed change count.
 */
package ru.pelraro.data.cmd.database.folders.move;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd;
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;
import ru.pelraro.data.cmd.database.MetaThreadUpdater;
import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.UpdateFolderBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.utils.JsonUtils;

public class UpdateFolderMoveDbCmd extends UpdateFolderBase<UpdateFolderMoveParams, MailBoxFolder, Integer> {
    private final String accountName;
    private final long destinationFolderId;
    private final List<Long> sourceFolderIds;
    private final List<FolderInfo> folderInfos;
    /**
     * Holds the destination id first, then every source id; it is used both to sum counters and by
     * updateFoldersById.
     */
    private final List<Long> affectedFolderIds = new ArrayList<>();
    /**
     * Created from this command's own DAO provider; used to look up message references and re-home
     * them to the destination.
     */
    private final MailEntityReferenceRepository referenceRepo;

    public UpdateFolderMoveDbCmd(Context context, UpdateFolderMoveParams params, ReferenceRepoFactory factory) {
        super(context, MailBoxFolder.class, params);
        this.referenceRepo = factory.create(createDaoProvider());
        destinationFolderId = params.getFolderDestinationId();
        // folderInfos must be assigned before collectSourceFolderIds runs, because that method
        // reads the field rather than the params.
        folderInfos = params.getFolderInfos();
        sourceFolderIds = collectSourceFolderIds();
        // Because the destination is added first, a destination id also listed as a source appears
        // twice here; the SQL IN filters that use this list still match each row only once.
        affectedFolderIds.add(destinationFolderId);
        affectedFolderIds.addAll(sourceFolderIds);
        accountName = params.getAccountName();
    }

    /**
     * Produces one id per folder info in the same order, keeping any duplicate ids.
     */
    private List<Long> collectSourceFolderIds() {
        List<Long> ids = new ArrayList<>(folderInfos.size());
        for (FolderInfo info : folderInfos) {
            ids.add(info.getFolderId());
        }
        return ids;
    }

    /**
     * Selects the account's message references whose container is one of the source folders. It
     * defines the undo snapshot taken before references move, so the snapshot covers every such
     * reference, not only those found for the queried messages.
     */
    private QueryBuilder<MailEntityReference, Object> buildMessageReferenceQuery(Dao<MailEntityReference, Object> dao) throws SQLException {
        QueryBuilder<MailEntityReference, Object> query = dao.queryBuilder();
        query.where()
                .eq("account", accountName)
                .and()
                .eq("entity_type", MailEntityType.MESSAGE)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .in("container_id", sourceFolderIds);
        return query;
    }

    // Stores the summed counters of the destination and source folders in the destination folder.
    private int updateFolderCounters() throws SQLException {
        int changes = 0;
        Dao<MailBoxFolder, Integer> dao = getEntityDao(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, Integer> query = dao.queryBuilder();
        QueryBuilder<MailBoxFolder, Integer> queryForSummary =  dao.queryBuilder();
        queryForSummary.where()
                .eq("account", accountName)
                .and()
                .in("_id", affectedFolderIds);
        // Sums over the destination and all sources. For example, a destination with 10 messages
        // and 2 unread plus sources with 5/1 and 3/0 gives 18 and 3; IN matches each row once, so
        // a repeated id is not counted twice.
        queryForSummary.selectRaw("SUM(msg_count)","SUM(unread_count)");
        // Raw results come back as strings, hence the parsing. SUM over no matching rows is NULL
        // in SQL, so at least one listed folder must exist for the account.
        String[] results = dao.queryRaw(queryForSummary.prepareStatementString()).getFirstResult();
        int countMsg = Integer.parseInt(results[0]);
        int countUnreadMsg = Integer.parseInt(results[1]);
        UpdateBuilder<MailBoxFolder, Integer> builder = dao.updateBuilder();
        // The same Where drives both the undo snapshot and the update, so the snapshot holds
        // exactly the destination row being overwritten.
        Where<MailBoxFolder, Integer> where = query.where()
                .eq("account", accountName)
                .and()
                .eq("_id", destinationFolderId);
        saveUndoInfo("folder", MailBoxFolder.class, query);
        builder.setWhere(where);
        builder.updateColumnValue("msg_count", countMsg);
        builder.updateColumnValue("unread_count", countUnreadMsg);
        changes += builder.update();
        // The destination's meta threads receive the same sums, and both row counts add to the
        // returned total.
        changes += updateMetaThreadCounters(countMsg, countUnreadMsg);
        return changes;
    }

    /**
     * Sets messages_count to the message sum and both new_emails_count and unread_count to the
     * unread sum on the destination folder's meta threads; with the 18/3 example these become 18,
     * 3 and 3. When the folder has no meta thread, it returns 0 without recording a snapshot.
     */
    private int updateMetaThreadCounters(int countMsg, int countUnreadMsg) throws SQLException {
        QueryBuilder metaQuery = getEntityDao(MetaThread.class).queryBuilder();
        Where metaWhere = metaQuery.where()
                .eq("account", accountName)
                .and()
                .eq("folder_id", destinationFolderId);
        if (metaQuery.queryForFirst() == null) {
            return 0;
        }
        saveUndoInfo("meta_threads", MetaThread.class, metaQuery);
        int changes = 0;
        UpdateBuilder builder = getEntityDao(MetaThread.class).updateBuilder();
        builder.setWhere(metaWhere);
        builder.updateColumnValue("messages_count", countMsg);
        builder.updateColumnValue("new_emails_count", countUnreadMsg);
        builder.updateColumnValue("unread_count", countUnreadMsg);
        changes += builder.update();
        return changes;
    }

    /**
     * Rebuilds the meta threads of each source folder in source order, using one updater per
     * folder. All updaters share one provider, so their DAO lookups and undo snapshots go through
     * this command.
     */
    private void updateMetaThreads() throws SQLException {
        DbDaoProvider provider = new DbDaoProvider();
        for (long folderId : sourceFolderIds) {
            MetaThreadUpdater updater = new MetaThreadUpdater(provider, accountName, folderId, getContext());
            updater.updateAll();
        }
    }

    // Moves the references of the queried messages into the destination folder.
    private void updateMessageReferences(QueryBuilder<MailMessage, Integer> messageQuery) throws SQLException {
        // Messages without a reference are skipped.
        List<MailMessage> messages = messageQuery.query();
        List<MailEntityReference> references = new ArrayList<>();
        for (MailMessage message : messages) {
            MailEntityReference reference = referenceRepo.getReference(message);
            if (reference != null) {
                references.add(reference);
            }
        }

        // When no references are found, neither a snapshot nor a move happens.
        if (!references.isEmpty()) {
            Dao<MailEntityReference, Object> dao = getDao(MailEntityReference.class);
            QueryBuilder<MailEntityReference, Object> query = buildMessageReferenceQuery(dao);
            saveUndoInfo("mail_entity_reference", MailEntityReference.class, query);
            // Container ids are passed as text, hence String.valueOf on the destination id.
            referenceRepo.moveToContainer(references, String.valueOf(destinationFolderId));
        }
    }

    /**
     * Zeroes both counters of the folders this builder targets; their sums were already written
     * into the destination at the start of execute.
     */
    @Override
    protected int applyFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> builder) throws SQLException {
        builder.updateColumnValue("msg_count", 0);
        builder.updateColumnValue("unread_count", 0);
        return builder.update();
    }

    /**
     * Resets a meta thread to an empty state: zero counts and empty JSON lists of senders and
     * domains.
     */
    @Override
    protected int applyMetaThreadUpdate(UpdateBuilder<MetaThread, Long> builder) throws SQLException {
        builder.updateColumnValue("unread_count", 0);
        builder.updateColumnValue("last_senders", JsonUtils.toJson(Collections.emptyList()));
        builder.updateColumnValue("last_domains", JsonUtils.toJson(Collections.emptyList()));
        builder.updateColumnValue("new_emails_count", 0);
        builder.updateColumnValue("messages_count", 0);
        return builder.update();
    }

    /**
     * Uses the message query only to read those messages and move their references to the
     * destination; the query builder is not altered here.
     */
    @Override
    protected void prepareMessageQuery(QueryBuilder<MailMessage, Integer> qb) throws SQLException {
        updateMessageReferences(qb);
    }

    /**
     * Points messages at the destination folder, and clears snooze_date to 0 when the destination
     * does not allow reminders.
     */
    @Override
    protected void applyMessageUpdate(Where<MailMessage, Integer> where, UpdateBuilder<MailMessage, Integer> mBuilder) throws SQLException {
        mBuilder.updateColumnValue("mFolder", destinationFolderId);
        if (!MailBoxFolder.isReminderAvailable(destinationFolderId)) {
            mBuilder.updateColumnValue("snooze_date", 0);
        }
    }

    @Override
    protected void applyMessageChanges(UpdateBuilder<MailMessage, Integer> mBuilder) throws SQLException {
        // Maps each bit to set (true) or clear (false); bitsUpdateExpression turns the map into
        // the SQL written to the changes column, here setting 4 and clearing 2 and 8.
        Map<Integer, Boolean> changes = new HashMap<>();
        changes.put(4, true);
        changes.put(2, false);
        changes.put(8, false);
        mBuilder.updateColumnExpression("changes", BaseThreadsAndMailsDbCmd.bitsUpdateExpression("changes", changes));
    }

    @Override
    protected void applyFolderTimestamps(UpdateBuilder<MailBoxFolder, Long> sourcesFolderDao) throws SQLException {
        sourcesFolderDao.updateColumnValue("is_synced", false);
        sourcesFolderDao.updateColumnValue("messages_last_modified", 1);
        sourcesFolderDao.updateColumnValue("threads_last_modified", 1);
    }

    @NonNull
    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> execute(@NonNull Dao<MailBoxFolder, Integer> dao) throws SQLException {
        int changes = 0;
        changes += updateFolderCounters();
        changes += updateMessagesByFolderInfo(accountName, folderInfos);
        changes += updateMessagesByFolderIds(accountName, sourceFolderIds);
        changes += updateFolderCounts(accountName, sourceFolderIds);
        changes += updateFoldersById(accountName, affectedFolderIds);
        changes += updateMetaThreadsByFolderIds(accountName, sourceFolderIds);
        // The rows this rebuild changes are not added to the count.
        updateMetaThreads();
        return new AsyncDbHandler.CommonResponse<>(changes, getUndoHolder());
    }

    /**
     * Routes MetaThreadUpdater's DAO lookups and undo snapshots to this command, so the rebuild's
     * snapshots are recorded by the same saveUndoInfo as every other step.
     */
    private class DbDaoProvider implements MetaThreadUpdater.DaoProvider {
        @Override
        public <T> Dao<T, Integer> getDao(Class<T> clazz) {
            return UpdateFolderMoveDbCmd.this.getDao(clazz);
        }

        @Override
        public <V> void recordUndoSnapshot(String tablename, Class<V> clazz, QueryBuilder<V, ?> builder) throws SQLException {
            saveUndoInfo(tablename, clazz,  builder);
        }
    }

}
