/*
 * Moves one account's mail threads from a source folder to a destination folder in the local
 * database. Before changing them, it records undo snapshots of representations, threads, messages,
 * references and the source folder. execute looks for a destination-folder row for each thread's
 * source-folder representation. Rows with no match are simply relabelled to the destination.
 * Matched pairs are merged into the row with the later last-message id, and the other row is
 * deleted. Counter digests and entity references follow the same split, and messages are moved
 * last. When local changes are allowed, it also updates the changes bitmask and folder payload,
 * and refreshes folder, account and meta-thread counters.
 */
package ru.pelraro.data.cmd.database.threads.move;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd;
import ru.pelraro.data.cmd.database.BaseThreadsDbCmd;
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;
import ru.pelraro.data.cmd.database.MetaThreadUpdater;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;

public class MoveThreadsDbCmd extends BaseThreadsDbCmd<MoveThreadsDbCmd.Params> {

    /**
     * Built in the constructor from this command's own DAO provider; it finds the reference of
     * each representation and later moves or removes those references.
     */
    private final MailEntityReferenceRepository referenceRepository;

    public MoveThreadsDbCmd(Context context, Params params, ReferenceRepoFactory referenceRepositoryFactory) {
        super(context, params);
        referenceRepository = referenceRepositoryFactory.createRepository(createDaoProvider());
    }

    /**
     * Used only to build the undo snapshot of messages; moveMessages repeats the same three
     * conditions inline, so both must stay in step or the snapshot will not match the rows
     * changed.
     */
    private void applyAccountFolderThreadsFilter(Where<MailMessage, String> where) throws SQLException {
        where.eq("account", getParams().account).and().eq("mFolder", getParams().srcFolderId).and().in("mail_thread_id", getParams().threadIds);
    }

    /**
     * Linear scan of the destination-folder rows; a null result means the thread has no
     * destination representation, which execute treats as the no-conflict case.
     */
    private MailThreadRepresentation findRepresentationByThreadId(List<MailThreadRepresentation> list, String id) {
        for (MailThreadRepresentation representation : list) {
            if (representation.getMailThread().getId().equals(id)) {
                return representation;
            }
        }

        return null;
    }

    /**
     * SQL applied to a surviving row: its own value plus the value of the row whose last equals
     * the smallest last among this thread's rows in the two folders; e.g. dst 7, src 3 on
     * messages_count gives ( messages_count + (SELECT rep1.messages_count ... folder_id IN (7,
     * 3)))).
     */
    private String buildMergedCounterExpression(String counterColumn, long dst, long src) {
        return "( "
                + counterColumn + " + "
                + "(SELECT rep1." + counterColumn + " FROM " + "mail_thread_representation" + " AS rep1 "
                + " WHERE " + "last" + " IN (SELECT MIN(" + "last" + ") FROM " + "mail_thread_representation" + " AS rep"
                + " WHERE " + " rep.mail_thread = " + "mail_thread_representation" + ".mail_thread" + " AND "
                + " rep.folder_id IN (" + dst + ", " + src + "))))";
    }

    /**
     * Ids of the losing rows, which moveConflictingRepresentations deletes.
     */
    private static List<Integer> collectSrcRepresentationIds(List<ConflictResolvingResult> resolvingResultList) {
        List<Integer> srcRepresentations = new ArrayList<>();

        for (ConflictResolvingResult result : resolvingResultList) {
            srcRepresentations.add(result.srcRepresentation.getId());
        }

        return srcRepresentations;
    }

    /**
     * References to the moved threads held by any folder, the destination included. These are the
     * rows that updateReferences changes, snapshotted for undo.
     */
    private QueryBuilder<MailEntityReference, Object> buildReferencesQuery() throws SQLException {
        QueryBuilder<MailEntityReference, Object> queryBuilder = getDao(MailEntityReference.class).queryBuilder();

        queryBuilder.where()
                .eq("account", getParams().account).and()
                .eq("entity_type", MailEntityType.THREAD).and()
                .in("entity_id", getParams().threadIds).and()
                .eq("container_type", MailEntityContainerType.FOLDER);

        return queryBuilder;
    }

    /**
     * Reads the payload of the same thread's row in the folder passed as dst, compared as a quoted
     * literal; mergeConflictsWithoutLocalChanges passes the source folder here so it reads the
     * source row instead.
     */
    private static String buildChangesPayloadSelect(String payloadColumn, long dst, long src) {
        return " SELECT rep." + payloadColumn
                + " FROM " + "mail_thread_representation" + " AS rep "
                + " WHERE " + "rep.mail_thread" + " = " + "mail_thread_representation" + ".mail_thread" + " AND "
                + "rep.folder_id = '" + String.valueOf(dst) + "' ";
    }

    /**
     * Joins two payloads with the destination id stripped and appends the source id; e.g. dst 7,
     * src 3, serverPriority true, selected "7;9;" and own "5;" give "9;" || "5;" || "3;" =
     * "9;5;3;", while false puts the own part first, giving "5;9;3;".
     */
    private String buildChangesPayloadExpression(String payloadColumn, long dstFolderId, long srcFolderId, String payloadSelect, boolean serverPriority) {
        final String dst = String.valueOf(dstFolderId) + ";";
        final String src = String.valueOf(srcFolderId) + ";";

        final String left = "(REPLACE((" + payloadSelect + "), '" + dst + "',  '') ";
        final String right = "( REPLACE(" + payloadColumn + ", '" + dst + "',  '')) ";

        final String success = ((serverPriority ? left : right) + " || " + (serverPriority ? right : left) + " || '" + src + "')");
        return success;
    }

    /**
     * Strips the destination id from the row's own payload and appends the source id; e.g. dst 7,
     * src 3 turns "7;5;" into "5;3;".
     */
    private String buildRemovePayloadExpression(String payloadColumn, long dstFolderId, long srcFolderId) {
        final String dst = String.valueOf(dstFolderId) + ";";
        final String src = String.valueOf(srcFolderId) + ";";

        return ("( ( REPLACE(" + payloadColumn + ", '" + dst + "',  '')) || '" + src + "')");
    }

    /**
     * Ids of the surviving rows, which receive the merged counters and payload and are then moved
     * to the destination folder.
     */
    private static List<Integer> collectDstRepresentationIds(List<ConflictResolvingResult> resolvingResultList) {
        List<Integer> dstRepresentations = new ArrayList<>();

        for (ConflictResolvingResult result : resolvingResultList) {
            dstRepresentations.add(result.dstRepresentation.getId());
        }

        return dstRepresentations;
    }

    /**
     * One snapshot covers both changes, and it is skipped when both lists are empty; references of
     * relocated rows are dropped rather than moved when the destination folder is not
     * thread-enabled, while references of losing rows are always removed.
     */
    private void updateReferences(List<MailEntityReference> references, List<MailEntityReference> basisForDeletion) throws SQLException {
        if (!references.isEmpty() || !basisForDeletion.isEmpty()) {
            saveUndoInfo("mail_entity_reference", MailEntityReference.class, buildReferencesQuery());
        }

        if (!references.isEmpty()) {
            if (!MailBoxFolder.isThreadEnabled(getParams().dstFolderId)) {
                referenceRepository.removeReferences(references, getParams().account);
            } else {
                referenceRepository.moveReferences(references, String.valueOf(getParams().dstFolderId));
            }
        }

        if (!basisForDeletion.isEmpty()) {
            referenceRepository.removeReferences(basisForDeletion, getParams().account);
        }
    }

    /**
     * Query used only for the undo snapshot, taken before moveMessages rewrites mFolder.
     */
    private QueryBuilder<MailMessage, String> buildMessagesQuery(Dao<MailMessage, String> dao) throws SQLException {
        QueryBuilder<MailMessage, String> queryBuilder = dao.queryBuilder();
        Where<MailMessage, String> where = queryBuilder.where();
        applyAccountFolderThreadsFilter(where);
        return queryBuilder;
    }

    /**
     * Returns (loser, survivor): when dst's last-message id sorts before src's by String order,
     * the dst row loses; otherwise, ties included, the src row loses.
     */
    private ConflictResolvingResult resolveConflict(MailThreadRepresentation src, MailThreadRepresentation dst) throws SQLException {
        // остаётся представление с более новым последним письмом, второе удаляется
        if (dst.getLastMessageId().compareTo(src.getLastMessageId()) < 0) {
            return new ConflictResolvingResult(dst, src);
        }

        return new ConflictResolvingResult(src, dst);
    }

    /**
     * Replaces the column with the merge expression, so the survivor absorbs the other row's
     * counter in the same UPDATE.
     */
    private void updateCounterColumn(UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder, String columnName) throws SQLException {
        updateBuilder.updateColumnExpression(
                columnName,
                buildMergedCounterExpression(columnName, getParams().dstFolderId, getParams().srcFolderId)
        );
    }

    /**
     * Moves the row's message count on the primary counter and its unread count on the secondary
     * counter, from the source folder to the destination folder, for this thread.
     */
    private void addChangesToDigest(CountersChangesDigest digest, MailThreadRepresentation src) {
        digest.getPrimaryCounter().move(src.getMailThread().getId(),
                getParams().srcFolderId, getParams().dstFolderId, src.getMessagesCount());
        digest.getSecondaryCounter().move(src.getMailThread().getId(),
                getParams().srcFolderId, getParams().dstFolderId, src.getUnreadCount());
    }

    /**
     * Targets only the source folder of this account; the snapshot is taken before is_synced is
     * cleared, and the returned update count goes into changedRows.
     */
    private int markFolderNotSynced() throws SQLException {
        Dao<MailBoxFolder, Long> dao = getDao(MailBoxFolder.class);

        QueryBuilder<MailBoxFolder, Long> selectQueryBuilder = dao.queryBuilder();

        Where<MailBoxFolder, Long> selectWhere = selectQueryBuilder.where().eq("account", getParams().account)
                .and().in("_id", Long.valueOf(getParams().srcFolderId));

        saveUndoInfo("folder", MailBoxFolder.class, selectQueryBuilder);

        UpdateBuilder<MailBoxFolder, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.setWhere(selectWhere);
        updateBuilder.updateColumnValue("is_synced", Boolean.FALSE);

        return updateBuilder.update();
    }

    /**
     * The snapshot uses the same filter as the update, so undo restores exactly the messages whose
     * folder is rewritten here.
     */
    private int moveMessages() throws SQLException {
        Dao<MailMessage, String> dao = getDao(MailMessage.class);

        saveUndoInfo("mail_message", MailMessage.class, buildMessagesQuery(dao));

        UpdateBuilder<MailMessage, String> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("mFolder", getParams().dstFolderId).where().eq("account", getParams().account).and()
                .eq("mFolder", getParams().srcFolderId).and().in("mail_thread_id", getParams().threadIds).prepare();

        return updateBuilder.update();
    }

    /**
     * Returns only the count of this single UPDATE; the snooze reset it triggers is not counted.
     */
    private int moveRepresentations(Dao<MailThreadRepresentation, Integer> repDao, List<Integer> movedRepIds) throws SQLException {
        int changedRows = 0;
        UpdateBuilder<MailThreadRepresentation, Integer> update = repDao.updateBuilder();

        // With local changes allowed, bit 4 of changes is set via singleBitExpression and the
        // payload gets the source id appended, as built by buildRemovePayloadExpression.
        if (getParams().allowedLocalChanges) {
            final String newChangesExpression = BaseThreadsAndMailsDbCmd.singleBitExpression("changes", 4, true);
            final String movedPayload = buildRemovePayloadExpression("changes_payload", getParams().dstFolderId, getParams().srcFolderId);
            update.updateColumnExpression("changes", newChangesExpression);
            update.updateColumnExpression("changes_payload", movedPayload);
        }

        update.updateColumnValue("folder_id", getParams().dstFolderId);
        // Called only on this path, so it runs only when at least one thread had no destination
        // conflict, yet it clears snooze for every thread id in the params.
        resetSnoozeDate();

        update.where().in("_id", movedRepIds);
        changedRows += update.update();
        return changedRows;
    }

    /**
     * The order matters: survivors are merged while both rows still sit in their original folders,
     * losers are deleted next, and only then are survivors moved, so the counter and payload
     * subqueries still find the other row of each pair.
     */
    private int moveConflictingRepresentations(Dao<MailThreadRepresentation, Integer> repDao, List<ConflictResolvingResult> resolvingResultList,
                                               String changesPayloadSelectQuery, boolean serverMetaWins) throws SQLException {
        int changedRows = 0;
        UpdateBuilder<MailThreadRepresentation, Integer> update = repDao.updateBuilder();

        updateCounterColumn(update, "length_unread");
        updateCounterColumn(update, "length_flagged");
        updateCounterColumn(update, "messages_count");

        if (getParams().allowedLocalChanges) {
            update.updateColumnExpression("changes_payload",
                    buildChangesPayloadExpression("changes_payload", getParams().dstFolderId, getParams().srcFolderId, changesPayloadSelectQuery, serverMetaWins));
        }

        List<Integer> dstRepresentations = collectDstRepresentationIds(resolvingResultList);
        update.where().in("_id", dstRepresentations);

        // This merge count is not added to changedRows; only the delete and the final folder
        // update are counted.
        update.update();

        // Deleting after the merge keeps the losing rows readable by the subqueries above.
        DeleteBuilder<MailThreadRepresentation, Integer> deleteBuilder = repDao.deleteBuilder();
        deleteBuilder.where().in("_id", collectSrcRepresentationIds(resolvingResultList));

        changedRows += deleteBuilder.delete();
        // Moving survivors last matters: had a source-folder survivor been moved first, the
        // destination-folder payload select would also match the survivor itself.
        UpdateBuilder<MailThreadRepresentation, Integer> conflictUpdate = repDao.updateBuilder();

        if (getParams().allowedLocalChanges) {
            conflictUpdate.updateColumnExpression("changes", BaseThreadsAndMailsDbCmd.singleBitExpression("changes", 4, true));
        }

        conflictUpdate.updateColumnValue("folder_id", getParams().dstFolderId);
        conflictUpdate.where().in("_id", dstRepresentations);
        changedRows += conflictUpdate.update();
        return changedRows;
    }

    /**
     * Used when the survivor is the source-folder row: the select reads the destination-folder
     * row, and server priority puts that row's payload first.
     */
    private int mergeConflictsWithLocalChanges(Dao<MailThreadRepresentation, Integer> dao, List<ConflictResolvingResult> resolvingResultList) throws SQLException {
        return moveConflictingRepresentations(dao, resolvingResultList,
                buildChangesPayloadSelect("changes_payload", getParams().dstFolderId, getParams().srcFolderId),
                true);
    }

    /**
     * Used when the survivor is the destination-folder row: the select reads the source-folder
     * row, and the survivor's own payload goes first.
     */
    private int mergeConflictsWithoutLocalChanges(Dao<MailThreadRepresentation, Integer> dao, List<ConflictResolvingResult> resolvingResultList) throws SQLException {
        return moveConflictingRepresentations(dao, resolvingResultList,
                buildChangesPayloadSelect("changes_payload", getParams().srcFolderId, getParams().dstFolderId),
                false);
    }

    private void resetSnoozeDate() throws SQLException {
        // Snooze dates are zeroed for all requested threads when the destination folder cannot
        // hold reminders; the mail_thread snapshot for undo is taken earlier in execute.
        if (!MailBoxFolder.isReminderAvailable(getParams().dstFolderId)) {
            Dao<MailThread, String> dao = getDao(MailThread.class);
            UpdateBuilder<MailThread, String> updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue("snooze_date", 0);
            updateBuilder.setWhere(threadsByIdsQuery(getParams().account, getParams().threadIds).where());
            updateBuilder.update();
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> execute(
            Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        int changedRows = 0;
        // Moving into the same folder changes nothing and returns zero, without an undo holder.
        if (getParams().srcFolderId == getParams().dstFolderId) {
            return new AsyncDbHandler.CommonResponse<>(changedRows);
        }

        if (getParams().allowedLocalChanges) {
            changedRows += markFolderNotSynced();
        }

        // Both representation queries are snapshotted before any row changes, so undo can restore
        // rows that the merge later deletes.
        QueryBuilder<MailThreadRepresentation, Integer> srcRepresentationsQuery = representationIdsInFolderQuery(getParams().srcFolderId, threadsByIdsQuery(getParams().account, getParams().threadIds));

        saveUndoInfo("mail_thread_representation", MailThreadRepresentation.class, srcRepresentationsQuery);
        Iterator<MailThreadRepresentation> srcRepresentationIterator = srcRepresentationsQuery.iterator();

        QueryBuilder<MailThreadRepresentation, Integer> justCheckConflictsQuery = representationIdsInFolderQuery(getParams().dstFolderId, threadsByIdsQuery(getParams().account, getParams().threadIds));

        saveUndoInfo("mail_thread_representation", MailThreadRepresentation.class, justCheckConflictsQuery);
        List<MailThreadRepresentation> justCheckConflicts = justCheckConflictsQuery.query();

        // The thread snapshot covers the snooze reset and any thread-level changes made by the
        // meta updater.
        saveUndoInfo("mail_thread", MailThread.class, threadsByIdsQuery(getParams().account, getParams().threadIds));
        CountersChangesDigest digest = new CountersChangesDigest();

        List<Integer> movedRepIds = new ArrayList<>();
        List<ConflictResolvingResult> dstConflicts = new ArrayList<>();
        List<ConflictResolvingResult> srcConflicts = new ArrayList<>();
        List<MailEntityReference> references = new ArrayList<>();
        List<MailEntityReference> basisForDeletion = new ArrayList<>();

        MetaThreadUpdater metaUpdater = new MetaThreadUpdater(
                new DbCommandDaoProvider(),
                getParams().account,
                getParams().dstFolderId,
                getContext());

        // Each source row falls into exactly one of three lists: movedRepIds (no conflict),
        // dstConflicts (the source row survives) or srcConflicts (the destination row survives).
        while (srcRepresentationIterator.hasNext()) {
            MailThreadRepresentation src = srcRepresentationIterator.next();
            MailThreadRepresentation dst = findRepresentationByThreadId(justCheckConflicts, src.getMailThread().getId());

            // No destination row exists: the row is simply relabelled, and its counts and
            // reference move with it.
            if (dst == null) { // в папке назначения нет представления этого треда
                addChangesToDigest(digest, src);
                MailEntityReference reference = referenceRepository.getReference(src);
                if (reference != null) {
                    references.add(reference);
                }

                movedRepIds.add(src.getId());
            } else {
                ConflictResolvingResult resolvingResult = resolveConflict(src, dst);
                // A survivor that is not in the destination folder is the source row; its counts
                // move and its reference is relocated.
                if (getParams().dstFolderId != resolvingResult.dstRepresentation.getFolderId()) {
                    dstConflicts.add(resolvingResult);

                    addChangesToDigest(digest, resolvingResult.dstRepresentation);
                    MailEntityReference reference = referenceRepository.getReference(resolvingResult.dstRepresentation);
                    if (reference != null) {
                        references.add(reference);
                    }
                } else {
                    // The destination row survives; the source row's counts still move in the
                    // digest, but it has no reference to relocate.
                    srcConflicts.add(resolvingResult);
                    addChangesToDigest(digest, resolvingResult.srcRepresentation);
                }

                // The loser's reference is always queued for removal, whichever side lost.
                MailEntityReference reference = referenceRepository.getReference(resolvingResult.srcRepresentation);
                if (reference != null) {
                    basisForDeletion.add(reference);
                }
            }
            // Every source row is registered, conflicting or not, so updateAll can recompute the
            // affected meta threads.
            metaUpdater.registerRepresentation(src);
        }

        // Each step runs only for a non-empty list, so no UPDATE gets an empty IN clause.
        if (!movedRepIds.isEmpty()) {
            changedRows += moveRepresentations(dao, movedRepIds);
        }
        if (!dstConflicts.isEmpty()) {
            changedRows += mergeConflictsWithLocalChanges(dao, dstConflicts);
        }
        if (!srcConflicts.isEmpty()) {
            changedRows += mergeConflictsWithoutLocalChanges(dao, srcConflicts);
        }

        // References and messages are handled after the representation changes; the counter
        // refresh below runs only when local changes are allowed.
        updateReferences(references, basisForDeletion);
        changedRows += moveMessages();

        if (getParams().allowedLocalChanges) {
            applyFolderCountersChanges(digest, getParams().account);
            refreshAccountCounters(getParams().account);
            metaUpdater.updateAll();
        }

        // The undo holder carries every snapshot taken above, including those the meta updater
        // records through DbCommandDaoProvider.
        return new AsyncDbHandler.CommonResponse<>(changedRows, getUndoHolder());
    }

    /**
     * Routes MetaThreadUpdater's DAO lookups and snapshots through this command, so its writes
     * share this command's undo holder.
     */
    private class DbCommandDaoProvider implements MetaThreadUpdater.DaoProvider {
        @Override
        public <T> Dao<T, Integer> getDao(Class<T> clazz) {
            return MoveThreadsDbCmd.this.getDao(clazz);
        }

        @Override
        public <V> void recordUndoSnapshot(String tableName, Class<V> clazz, QueryBuilder<V, ?> querySource) throws SQLException {
            MoveThreadsDbCmd.this.saveUndoInfo(tableName, clazz, querySource);
        }
    }

    /**
     * srcRepresentation is the row to delete and dstRepresentation the row to keep, whichever
     * folder each came from.
     */
    private static class ConflictResolvingResult {
        private final MailThreadRepresentation srcRepresentation;
        private final MailThreadRepresentation dstRepresentation;

        public ConflictResolvingResult(MailThreadRepresentation srcRepresentation, MailThreadRepresentation dstRepresentation) {
            this.srcRepresentation = srcRepresentation;
            this.dstRepresentation = dstRepresentation;
        }
    }

    /**
     * Immutable input of the command; the thread-id list is kept as passed in.
     */
    public static class Params {
        private final String account;
        private final List<String> threadIds;
        private final long srcFolderId;
        private final long dstFolderId;
        private final boolean allowedLocalChanges;

        /**
         * Defaults allowedLocalChanges to true, which enables the not-synced flag, the changes bit
         * and payload, and the counter and meta refresh.
         */
        public Params(String account, List<String> threadId, long srcFolderId, long dstFolderId) {
            this.account = account;
            this.threadIds = threadId;
            this.srcFolderId = srcFolderId;
            this.dstFolderId = dstFolderId;
            allowedLocalChanges = true;
        }

        public Params(String account, List<String> threadId, long srcFolderId, long dstFolderId, boolean allowedLocalChanges) {
            this.account = account;
            this.threadIds = threadId;
            this.srcFolderId = srcFolderId;
            this.dstFolderId = dstFolderId;
            this.allowedLocalChanges = allowedLocalChanges;
        }

        /**
         * Equality covers all five fields, with the thread ids compared as ordered lists.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return srcFolderId == params.srcFolderId &&
                    dstFolderId == params.dstFolderId &&
                    allowedLocalChanges == params.allowedLocalChanges &&
                    Objects.equals(account, params.account) &&
                    Objects.equals(threadIds, params.threadIds);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, threadIds, srcFolderId, dstFolderId, allowedLocalChanges);
        }
    }

}
