/*
 * Moves a set of mail messages, given by id, into one target folder in the local database, keeps
 * the thread data around them consistent, and returns a digest of counter changes. buildDigest
 * drives the work. It first drops target-folder messages below the newest requested id that is
 * missing locally. Then computeCountersDigest counts each requested message not yet in the target
 * folder, can rewrite its change bits, and moves it together with its folder references. When
 * anything moved, thread representations are created in the target folder, and representations in
 * the target and other folders get a new last message or are removed. Rows about to change are
 * recorded as undo snapshots along the way.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.reminder.SnoozeDateUpdater;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.cmd.MailEntityReferenceMapper;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Debug-level logging under a fixed tag; only buildDigest and deleteMessagesOlderThan log here.
 */
@LogConfig(logLevel = Level.D, logTag = "UpdateMailMessageMove")
public class UpdateMailMessageMove extends UpdateMailMessageBase<UpdateMailMessageMove.Params> {

    private static final Log LOG = Log.getLog(UpdateMailMessageMove.class);

    /**
     * Built once per command from the factory over this command's DAO provider; it handles every
     * thread and message reference lookup and rewrite below.
     */
    private final MailEntityReferenceRepository referenceRepository;

    public UpdateMailMessageMove(Context context, Params params, ReferenceRepoFactory referenceRepoFactory) {
        super(context, params);
        referenceRepository = referenceRepoFactory.create(createDaoProvider());
    }

    /**
     * Runs before any counting or moving, so the messages it deletes from the target folder are
     * gone before the move query runs.
     */
    private void renameRemoteMessages(Dao<MailMessage, Integer> mailsDao) throws SQLException {
        List<MailMessage> queriedMessages = queryMessages(mailsDao);
        // The query filters by the requested ids, so an empty result means none of them exist
        // locally. A result smaller than the request means some of them are missing locally.
        if (queriedMessages.isEmpty() || getParams().mMessages.length > queriedMessages.size()) {
            // Arrays.asList is backed by mMessages, so this sort reorders the params array itself.
            // Later reads such as mMessages[0] in updateRepresentation see the descending order.
            List<String> list = Arrays.asList(getParams().mMessages);
            // Plain string order, reversed: ids "9" and "10" sort as "9", "10", because '9' is
            // greater than '1'.
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o2.compareTo(o1);
                }
            });
            // the newest requested id missing locally bounds the messages dropped from the target folder
            for (String messageId : list) {
                if (!containsMessageId(messageId, queriedMessages)) {
                    deleteMessagesOlderThan(messageId);
                    break;
                }
            }
        }
    }

    /**
     * Linear scan by mail message id; the cost is requested ids times queried messages.
     */
    private boolean containsMessageId(String messageId, List<MailMessage> queriedMessages) {
        for (MailMessage message : queriedMessages) {
            if (message.getMailMessageId().equals(messageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives each affected thread a representation in the target folder when it has none there yet.
     * The keys of threadMessages are thread ids, and each value holds that thread's moved
     * messages, newest id first.
     */
    private void createThreadRepresentations(Map<String, List<MailMessage>> threadMessages) throws SQLException {
        Dao<MailThread, Object> mailThreadsDao = getDao(MailThread.class);
        Dao<MailThreadRepresentation, Object> representationsDao = getDao(MailThreadRepresentation.class);
        Set<String> targetThreadIds = threadMessages.keySet();

        List<Integer> idsForNewReferences = new ArrayList<>();

        // Only threads of this account that have no representation in the target folder come back,
        // so a thread already shown there is never given a second representation.
        QueryBuilder<MailThread, Object> threadBuilder = buildThreadsNotInFolderQuery(mailThreadsDao, targetThreadIds);
        List<MailThread> threadsBeingMovedToFolder = threadBuilder.query();
        for (MailThread threadBeingMovedToFolder : threadsBeingMovedToFolder) {
            MailThreadRepresentation newRepresentation = new MailThreadRepresentation(
                    threadBeingMovedToFolder,
                    threadMessages.get(threadBeingMovedToFolder.getId()));
            // The id of each reference this call returns is collected, so those rows can be
            // recorded below as removable on undo.
            MailEntityReference oldReference = referenceRepository.createThreadReference(newRepresentation);
            if (oldReference != null) {
                idsForNewReferences.add(oldReference.getId());
            }
            // Counters start at zero because the digest returned by buildDigest carries the moved
            // messages' counts. Seeding them here would count the messages twice.
            newRepresentation.setMessagesCount(0);
            newRepresentation.setUnreadCount(0);
            newRepresentation.setFlaggedCount(0);
            representationsDao.create(newRepresentation);
            // The refresh reloads the thread before the update, so the write does not push a stale
            // in-memory copy back to the database.
            mailThreadsDao.refresh(threadBeingMovedToFolder);
            mailThreadsDao.update(threadBeingMovedToFolder);
        }

        // The undo record is skipped when no reference was returned; an empty id list would only
        // produce an empty query.
        if (idsForNewReferences.size() > 0) {
            Dao<MailEntityReference, Object> referencesDao = getDao(MailEntityReference.class);
            QueryBuilder<MailEntityReference, Object> newReferencesBuilder = buildReferencesByIdQuery(referencesDao, idsForNewReferences);
            saveUndoInfoWithRemoval("mail_entity_reference", MailEntityReference.class, newReferencesBuilder);
        }
    }

    /**
     * Deletes, without an undo snapshot, every message of the target folder whose _id compares
     * below messageId; the log line reports how many rows went.
     */
    private void deleteMessagesOlderThan(String messageId) throws SQLException {
        Dao<MailMessage, Integer> mailsDao = getDao(MailMessage.class);
        DeleteBuilder<MailMessage, Integer> deleteBuilder = mailsDao.deleteBuilder();
        deleteBuilder.where().eq("mFolder", getParams().mFolderId)
                .and()
                .lt("_id", messageId);
        int count = deleteBuilder.delete();
        LOG.i("Delete messages oldest than messageId = " + messageId + " count " + count);
    }

    /**
     * Thread references whose container is the target folder, for the given thread ids. There is
     * no account filter, so the ids alone decide the match.
     */
    private QueryBuilder<MailEntityReference, Object> buildFolderThreadReferencesQuery(Dao<MailEntityReference, Object> dao, Collection<String> threadIds) throws SQLException {
        QueryBuilder<MailEntityReference, Object> builder = dao.queryBuilder();
        builder.where()
                .eq("entity_type", MailEntityType.THREAD)
                .and()
                .in("entity_id", (Object[]) threadIds.toArray())
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("container_id", getParams().mFolderId);
        return builder;
    }

    /**
     * The requested messages' references that still point at a folder other than the target, for
     * this login. This is the set moveToFolder is about to rewrite.
     */
    private QueryBuilder<MailEntityReference, Object> buildMessageReferencesOutsideFolderQuery(Dao<MailEntityReference, Object> dao) throws SQLException {
        QueryBuilder<MailEntityReference, Object> builder = dao.queryBuilder();
        builder.where()
                .eq("account", getParams().getLogin())
                .and()
                .eq("entity_type", MailEntityType.MESSAGE)
                .and()
                .in("entity_id", (Object[]) getParams().mMessages)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .ne("container_id", getParams().mFolderId);
        return builder;
    }

    /**
     * Container ids that are not numbers map to 0, so isThreadEnabled is asked about folder 0 for
     * them instead of throwing.
     */
    private long parseContainerId(String containerId) {
        long parsedId;
        try {
            parsedId = Long.parseLong(containerId);
        } catch (NumberFormatException e) {
            LOG.d("NumberFormatException: " + e.getLocalizedMessage());
            parsedId = 0L;
        }
        return parsedId;
    }

    /**
     * Returns null when no message has the reference's entity id.
     */
    private MailMessage findMessageForReference(List<MailMessage> messages, MailEntityReference messageReference) {
        for (MailMessage mailMessage : messages) {
            if (messageReference.getEntityId().equals(mailMessage.getMailMessageId())) {
                return mailMessage;
            }
        }
        return null;
    }

    private QueryBuilder<MailMessage, Integer> createMessagesQuery(Dao<MailMessage, Integer> mailsDao) throws SQLException {
        QueryBuilder<MailMessage, Integer> messagesQuery = mailsDao.queryBuilder();
        applyMessageFilter(messagesQuery.where());
        return messagesQuery;
    }

    /**
     * queryForFirst returns null when the account has no message with this id.
     */
    private MailMessage findMessageById(Dao<MailMessage, Integer> mailsDao, String accountName, String messageId) throws SQLException {
        QueryBuilder<MailMessage, Integer> builder = mailsDao.queryBuilder();
        builder.where()
                .eq("_id", messageId)
                .and()
                .eq("account", accountName);
        return builder.queryForFirst();
    }

    /**
     * Restricts the collected ids to this account's thread references held by folders.
     */
    private QueryBuilder<MailEntityReference, Object> buildReferencesByIdQuery(Dao<MailEntityReference, Object> dao, List<Integer> idsForNewReferences) throws SQLException {
        QueryBuilder<MailEntityReference, Object> referencesQuery = dao.queryBuilder();
        referencesQuery.where()
                .eq("account", getParams().getLogin())
                .and()
                .eq("entity_type", MailEntityType.THREAD)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .in("id", idsForNewReferences);
        return referencesQuery;
    }

    /**
     * Mirror of buildFolderThreadReferencesQuery that selects references in every folder except
     * the target.
     */
    private QueryBuilder<MailEntityReference, Object> buildOtherFolderThreadReferencesQuery(Dao<MailEntityReference, Object> dao, Collection<String> threadIds) throws SQLException {
        QueryBuilder<MailEntityReference, Object> builder = dao.queryBuilder();
        builder.where()
                .eq("entity_type", MailEntityType.THREAD)
                .and()
                .in("entity_id", (Object[]) threadIds.toArray())
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .ne("container_id", getParams().mFolderId);
        return builder;
    }

    /**
     * Representations outside the target folder whose last message is one of the moved ones. Each
     * such representation is left pointing at a message that is no longer in its folder.
     */
    private QueryBuilder<MailThreadRepresentation, Object> buildRepresentationsOutsideFolderQuery(Dao<MailThreadRepresentation, Object> dao, QueryBuilder<MailThread, Object> threadsQuery) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Object> representationsQuery = dao.queryBuilder();
        representationsQuery.where()
                .in("last", (Object[]) getParams().mMessages)
                .and()
                .in("mail_thread", threadsQuery.selectColumns("id"))
                .and()
                .ne("folder_id", getParams().mFolderId);
        return representationsQuery;
    }

    /**
     * All of this account's threads with the given ids, whatever folder they are shown in.
     */
    private QueryBuilder<MailThread, Object> buildThreadsByIdsQuery(Dao<MailThread, Object> dao, Collection<String> threadIds) throws SQLException {
        QueryBuilder<MailThread, Object> builder = dao.queryBuilder();
        builder.where()
                .eq("account", getParams().getLogin())
                .and()
                .in("_id", (Object[]) threadIds.toArray());
        return builder;
    }

    @NotNull
    private Map<String, List<MailMessage>> groupMessagesByThread(Dao<MailMessage, Integer> mailsDao) throws SQLException {
        List<MailMessage> queriedMessages = queryMessages(mailsDao);
        Map<String, List<MailMessage>> threadMessages = new HashMap<>();
        for (MailMessage message : queriedMessages) {
            if (message.getMailThreadId() != null) {
                List<MailMessage> threadList = threadMessages.get(message.getMailThreadId());
                if (threadList == null) {
                    threadList = new ArrayList<>();
                    threadMessages.put(message.getMailThreadId(), threadList);
                }
                threadList.add(message);
            }
        }
        return threadMessages;
    }

    /**
     * Adds the folder's primary delta to the stored count. Example: a count of 3 with a delta of
     * -3 gives 0, so false; a delta of -2 gives 1, so true.
     */
    private boolean hasRemainingCounters(MailThreadRepresentation representation, CountersChangesDigest digest) {
        return representation.getMessagesCount() + digest.getPrimaryCounter().getDelta(representation.getFolderId()) > 0;
    }

    /**
     * Newest message of the thread in the representation's folder, or null when none is left
     * there. buildDigest calls this after the move, so it sees the new folders.
     */
    private MailMessage findLatestMessageInThread(MailThreadRepresentation representation, Dao<MailMessage, Integer> mailsDao) throws SQLException {
        QueryBuilder<MailMessage, Integer> messagesQuery = mailsDao.queryBuilder();
        messagesQuery.orderBy("_id", false)
                .where()
                .eq("mail_thread_id", representation.getMailThread().getId())
                .and()
                .eq("mFolder", representation.getFolderId())
                .and()
                .eq("account", representation.getMailThread().getAccountName());
        return messagesQuery.queryForFirst();
    }

    /**
     * Shared filter for every message query and update here: requested ids within this login. A
     * requested id that does not exist locally simply matches nothing.
     */
    private Where<MailMessage, Integer> applyMessageFilter(Where<MailMessage, Integer> where) throws SQLException {
        return where.in("_id", (Object[]) getParams().mMessages)
                .and()
                .eq("account", getParams().getLogin());
    }

    /**
     * Representations of the given threads in the target folder.
     */
    private QueryBuilder<MailThreadRepresentation, Object> buildRepresentationsInFolderQuery(Dao<MailThreadRepresentation, Object> dao, QueryBuilder<MailThread, Object> threadsQuery) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Object> builder = dao.queryBuilder();
        builder.where()
                .in("mail_thread", threadsQuery.selectColumns("id"))
                .and()
                .eq("folder_id", getParams().mFolderId)
                .query();
        return builder;
    }

    /**
     * Requested messages of this login that exist locally, newest _id first.
     */
    private List<MailMessage> queryMessages(Dao<MailMessage, Integer> mailsDao) throws SQLException {
        QueryBuilder<MailMessage, Integer> messagesQuery = createMessagesQuery(mailsDao);
        return messagesQuery.orderBy("_id", false).query();
    }

    private QueryBuilder<MailThread, Object> buildThreadsNotInFolderQuery(Dao<MailThread, Object> dao, Collection<String> threadIds) throws SQLException {
        // Raw NOT EXISTS clause that keeps threads with no representation in the target folder.
        // Example: folder 5 yields "NOT EXISTS (SELECT * FROM mail_thread_representation WHERE
        // mail_thread_representation.folder_id = 5 AND mail_thread.id =
        // mail_thread_representation.mail_thread)".
        String subQuery = String.format("NOT EXISTS (SELECT * FROM %s " +
                        "WHERE %s.%s = %d AND %s.%s = %s.%s)",
                "mail_thread_representation", "mail_thread_representation",
                "folder_id", getParams().mFolderId,
                "mail_thread", "id",
                "mail_thread_representation", "mail_thread");

        QueryBuilder<MailThread, Object> builder = dao.queryBuilder();
        builder.where().eq("account", getParams().getLogin())
                .and()
                .raw(subQuery)
                .and()
                .in("_id", threadIds);
        return builder;
    }

    /**
     * Builds a new updater over this command's message and thread DAOs for each call and updates
     * only the given thread.
     */
    private void updateSnoozeDate(String login, String threadId) throws SQLException {
        SnoozeDateUpdater snoozeDateUpdater = new SnoozeDateUpdater(
                login,
                getDao(MailMessage.class),
                getDao(MailThread.class)
        );
        snoozeDateUpdater.update(threadId);
    }

    /**
     * Chooses one of three outcomes from the thread's newest message left in the representation's
     * folder and from the counters the digest still expects there.
     */
    private void updateRepresentation(Dao<MailMessage, Integer> mailsDao,
                                      Dao<MailThread, Object> mailThreadsDao,
                                      Dao<MailThreadRepresentation, Object> representationsDao,
                                      MailThreadRepresentation representation,
                                      CountersChangesDigest digest) throws SQLException {
        MailMessage lastMessage = findLatestMessageInThread(representation, mailsDao);
        // Example: the stored count is 2, its folder's delta is -1, and no thread message is found
        // in the folder. The counters still expect 1, so the representation is kept.
        if (lastMessage == null && hasRemainingCounters(representation, digest)) {/* No messages of the thread are left in the folder,
                but the counters still expect some: use the first requested message id as the last one */
            if (getParams().mMessages.length > 0) {
                // After renameRemoteMessages has sorted mMessages, this is the greatest requested
                // id by string order. findMessageById may return null, and then only the id is
                // stored and the sort token is left as it was.
                String newRemainingLastId = getParams().mMessages[0];
                MailMessage message = findMessageById(mailsDao,
                        representation.getMailThread().getAccountName(), newRemainingLastId);
                updateReferenceSort(representation, message);
                representation.setLastMessageId(newRemainingLastId);
                representationsDao.update(representation);
            }
        } else {
            if (lastMessage == null) {//thread has no more messages in current folder
                // Removes the thread reference before the representation row, while the
                // representation can still be used to find it.
                referenceRepository.deleteThreadReference(representation);
                representationsDao.delete(representation);
                MailThread mailThread = representation.getMailThread();
                mailThreadsDao.refresh(mailThread);
                mailThreadsDao.update(mailThread);
            } else {//thread has some messages left in current folder
                // The sort token follows the new last message, so the thread's place in the folder
                // list matches it.
                updateReferenceSort(representation, lastMessage);
                representation.setLastMessage(lastMessage);
                representationsDao.update(representation);
            }
        }
    }

    /**
     * Does nothing when the thread has no reference or no new last message is given.
     */
    private void updateReferenceSort(MailThreadRepresentation representation,
                                     MailMessage newLastMessage) throws SQLException {
        MailEntityReference messageReference = referenceRepository.findThreadReference(representation);
        if (messageReference != null && newLastMessage != null) {
            String newSortToken =
                    new MailEntityReferenceMapper.SortToken().create(newLastMessage);
            referenceRepository.updateSortToken(Collections.singletonList(messageReference), newSortToken);
        }
    }

    /**
     * Collects references whose container folder does not enable threads and whose message belongs
     * to a thread, then passes them to updateReferences in one batch.
     */
    private void updateDisabledThreadReferences(List<MailMessage> messages,
                                                List<MailEntityReference> messageReferences) throws SQLException {
        List<MailEntityReference> changedReferences = new ArrayList<>();
        for (MailEntityReference messageReference : messageReferences) {
            long containerId = parseContainerId(messageReference.getContainerId());
            if (!MailBoxFolder.isThreadEnabled(containerId)) {
                MailMessage mailMessage = findMessageForReference(messages, messageReference);
                if (mailMessage != null && mailMessage.getMailThreadId() != null) {
                    changedReferences.add(messageReference);
                }
            }
        }
        if (!changedReferences.isEmpty()) {
            // The batch uses the account of the first collected reference for every reference in
            // it.
            referenceRepository.updateReferences(changedReferences, changedReferences.get(0).getAccount());
        }
    }

    /**
     * Records two thread snapshots: the threads still without a target-folder representation, and
     * all of this account's threads with these ids.
     */
    private void deleteThreadsByIds(Collection<String> threadIds) throws SQLException {
        Dao<MailThread, Object> mailThreadsDao = getDao(MailThread.class);

        QueryBuilder<MailThread, Object> builder = buildThreadsNotInFolderQuery(mailThreadsDao, threadIds);
        saveUndoInfo("mail_thread", MailThread.class, builder);

        QueryBuilder<MailThread, Object> deleteBuilder = buildThreadsByIdsQuery(mailThreadsDao, threadIds);
        saveUndoInfo("mail_thread", MailThread.class, deleteBuilder);
    }

    /**
     * Two passes over the requested messages not yet in the target folder. Both must run before
     * moveMessagesToFolder, because after the move the mFolder filter matches none of them.
     */
    private int updateChangesBitmask(Dao<MailMessage, Integer> messagesDao) throws SQLException {
        String updateExpr = BaseThreadsAndMailsDbCmd.singleBitExpression("changes", getParams().mBitIndex, true);
        long folderId = getParams().mFolderId;

        UpdateBuilder<MailMessage, Integer> updateBuilder = messagesDao.updateBuilder();
        QueryBuilder<MailMessage, Integer> queryBuilder = messagesDao.queryBuilder();

        Where<MailMessage, Integer> where = applyMessageFilter(updateBuilder.where())
                .and()
                .ne("mFolder", folderId);

        // The first pass applies the single-bit expression for mBitIndex to the changes column.
        updateBuilder.updateColumnExpression("changes", updateExpr);

        updateBuilder.setWhere(where);
        queryBuilder.setWhere(where);
        // Both builders share one Where, so the undo snapshot covers exactly the rows the update
        // will change.
        saveUndoInfo("mail_message", MailMessage.class, queryBuilder);

        int count = updateBuilder.update();

        // reset drops the column expression and the Where, so the Where is set again before the
        // second pass.
        updateBuilder.reset();
        updateBuilder.setWhere(where);

        Map<Integer, Boolean> expressionMap = new HashMap<>();
        // Example: mBitIndex 4 pairs bits 2 and 8 with false for the second pass. Any value other
        // than 2, 4 or 8 leaves the map empty.
        switch (getParams().mBitIndex) {
            case 2:
                expressionMap.put(4, false);
                expressionMap.put(8, false);
                break;
            case 4:
                expressionMap.put(2, false);
                expressionMap.put(8, false);
                break;
            case 8:
                expressionMap.put(2, false);
                expressionMap.put(4, false);
                break;
            default:
                break;
        }
        updateExpr = BaseThreadsAndMailsDbCmd.bitsUpdateExpression("changes", expressionMap);
        updateBuilder.updateColumnExpression("changes", updateExpr);

        // The returned count adds both passes, so a row touched by both is counted twice.
        count += updateBuilder.update();
        return count;
    }

    /**
     * Records one move from instr to outstr under the message's thread id. Example: an unread,
     * flagged message moving from folder 1 to 5 adds 1 to all three counters; a read, unflagged
     * one adds only to the primary counter.
     */
    private void accumulateCounters(CountersChangesDigest countersChangesDigest, MailMessage m, long instr, long outstr) {
        if (m.isUnread()) {
            countersChangesDigest.getSecondaryCounter().addMove(m.getMailThreadId(), instr, outstr, 1/* number of unread mails */);
        }
        if (m.isFlagged()) {
            countersChangesDigest.getTertiaryCounter().addMove(m.getMailThreadId(), instr, outstr, 1/* number of flagged mails */);
        }
        countersChangesDigest.getPrimaryCounter().addMove(m.getMailThreadId(), instr, outstr, 1/* one mail is moved*/);
    }

    /**
     * Reworks the target-folder representations of the affected threads after the move,
     * snapshotting them and their folder references first.
     */
    private void applyThreadChanges(Dao<MailMessage, Integer> mailsDao,
                                    CountersChangesDigest countersChangesDigest,
                                    Set<String> threadIds) throws SQLException {
        Dao<MailThread, Object> mailThreadsDao = getDao(MailThread.class);
        Dao<MailThreadRepresentation, Object> representationDao = getDao(MailThreadRepresentation.class);

        QueryBuilder<MailThread, Object> threadsQuery = buildThreadsByIdsQuery(mailThreadsDao, threadIds);
        QueryBuilder<MailThreadRepresentation, Object> representationsQuery =
                buildRepresentationsInFolderQuery(representationDao, threadsQuery);

        saveUndoInfo(
                "mail_thread_representation",
                MailThreadRepresentation.class,
                representationsQuery);

        List<MailThreadRepresentation> representations = representationsQuery.query();
        if (representations.size() > 0) {
            // Despite its name, the set holds thread ids; empty ids are skipped so they never
            // reach the IN clause.
            Set<String> foldersInvolvedInThreadMoveToFolder = new HashSet<>();
            for (MailThreadRepresentation currentRepresentation : representations) {
                String currentThreadId = currentRepresentation.getMailThreadId();
                if (!TextUtils.isEmpty(currentThreadId)) {
                    foldersInvolvedInThreadMoveToFolder.add(currentThreadId);
                }
            }

            Dao<MailEntityReference, Object> referencesDao = getDao(MailEntityReference.class);
            QueryBuilder<MailEntityReference, Object> referencesQuery = buildFolderThreadReferencesQuery(referencesDao, foldersInvolvedInThreadMoveToFolder);
            saveUndoInfo("mail_entity_reference", MailEntityReference.class, referencesQuery);
        }

        // Each representation is updated before its thread's snooze date is recomputed.
        for (MailThreadRepresentation representation : representations) {
            updateRepresentation(mailsDao, mailThreadsDao, representationDao, representation, countersChangesDigest);
            updateSnoozeDate(getParams().getLogin(), representation.getMailThreadId());
        }
    }

    /**
     * Snapshots the rows to move and rewrites their references before the folder update, since the
     * mFolder filter matches nothing once the update has run.
     */
    private int moveMessagesToFolder(Dao<MailMessage, Integer> messagesDao) throws SQLException {
        long folderId = getParams().mFolderId;
        QueryBuilder<MailMessage, Integer> queryBuilder = messagesDao.queryBuilder();
        applyMessageFilter(queryBuilder.where())
                .and()
                .ne("mFolder", folderId);
        saveUndoInfo("mail_message", MailMessage.class, queryBuilder);

        updateMessageReferences(queryBuilder, folderId);

        UpdateBuilder<MailMessage, Integer> updateBuilder = messagesDao.updateBuilder();
        applyMessageFilter(updateBuilder.where())
                .and()
                .ne("mFolder", folderId);
        updateBuilder.updateColumnValue("mFolder", folderId);
        // Folders without reminders get snooze_date 0 in the same update.
        if (!MailBoxFolder.isReminderAvailable(folderId)) {
            updateBuilder.updateColumnValue("snooze_date", 0);
        }
        return updateBuilder.update();
    }

    /**
     * Message references are looked up one by one; messages without a reference are skipped.
     */
    private void updateMessageReferences(QueryBuilder<MailMessage, Integer> queryBuilder, long folderId) throws SQLException {
        List<MailMessage> messages = queryBuilder.query();
        List<MailEntityReference> messageReferences = new ArrayList<>();
        for (MailMessage message : messages) {
            MailEntityReference reference = referenceRepository.findMessageReference(message);
            if (reference != null) {
                messageReferences.add(reference);
            }
        }

        if (!messageReferences.isEmpty()) {
            Dao<MailEntityReference, Object> referencesDao = getDao(MailEntityReference.class);
            QueryBuilder<MailEntityReference, Object> referencesQuery = buildMessageReferencesOutsideFolderQuery(referencesDao);
            // The snapshot is taken before moveToFolder changes the container of these references.
            saveUndoInfo("mail_entity_reference", MailEntityReference.class, referencesQuery);
            referenceRepository.moveToFolder(messageReferences, String.valueOf(folderId));
            updateDisabledThreadReferences(messages, messageReferences);
        }
    }

    /**
     * Handles representations in other folders whose last message was just moved out, choosing a
     * new last message or removing them through updateRepresentation.
     */
    private void applyOtherFolderThreadChanges(Dao<MailMessage, Integer> mailsDao,
                                               CountersChangesDigest countersChangesDigest,
                                               Set<String> threadIds) throws SQLException {
        Dao<MailThread, Object> mailThreadsDao = getDao(MailThread.class);
        Dao<MailThreadRepresentation, Object> representationDao = getDao(MailThreadRepresentation.class);

        QueryBuilder<MailThread, Object> threadsQuery = buildThreadsByIdsQuery(mailThreadsDao, threadIds);
        QueryBuilder<MailThreadRepresentation, Object> otherRepresentationsQuery =
                buildRepresentationsOutsideFolderQuery(representationDao, threadsQuery);

        saveUndoInfo(
                "mail_thread_representation",
                MailThreadRepresentation.class,
                otherRepresentationsQuery);

        List<MailThreadRepresentation> representations = otherRepresentationsQuery.query();
        if (representations.size() > 0) {
            // Holds thread ids, as in applyThreadChanges.
            Set<String> foldersInvolvedInThreadMoveToFolder = new HashSet<>();
            for (MailThreadRepresentation currentRepresentation : representations) {
                String currentThreadId = currentRepresentation.getMailThreadId();
                if (!TextUtils.isEmpty(currentThreadId)) {
                    foldersInvolvedInThreadMoveToFolder.add(currentThreadId);
                }
            }

            Dao<MailEntityReference, Object> referencesDao = getDao(MailEntityReference.class);
            QueryBuilder<MailEntityReference, Object> referencesQuery = buildOtherFolderThreadReferencesQuery(referencesDao, foldersInvolvedInThreadMoveToFolder);
            saveUndoInfo("mail_entity_reference", MailEntityReference.class, referencesQuery);
        }

        for (MailThreadRepresentation representation : representations) {
            updateRepresentation(mailsDao, mailThreadsDao, representationDao, representation, countersChangesDigest);
            updateSnoozeDate(getParams().getLogin(), representation.getMailThreadId());
        }
    }

    /**
     * Order matters: missing ids trim the target folder first, then computeCountersDigest moves
     * the messages, and the thread steps then read the post-move folders. The digest is returned
     * even when nothing changed.
     */
    @Override
    protected CountersChangesDigest buildDigest(Dao<MailMessage, Integer> mailsDao) throws SQLException {
        LOG.d("UpdateMailMessageMove() params = " + getParams());
        renameRemoteMessages(mailsDao);
        CountersChangesDigest countersChangesDigest = computeCountersDigest(mailsDao);
        if (countersChangesDigest.hasChanges()) {
            // Only messages with a thread id shape the thread steps; the same key set feeds all
            // four calls.
            Map<String, List<MailMessage>> threadMessages = groupMessagesByThread(mailsDao);
            createThreadRepresentations(threadMessages);
            deleteThreadsByIds(threadMessages.keySet());
            applyThreadChanges(mailsDao, countersChangesDigest, threadMessages.keySet());
            applyOtherFolderThreadChanges(mailsDao, countersChangesDigest, threadMessages.keySet());
        } else {
            LOG.d("UpdateMailMessageMove skipped due to absence of effect");
        }
        return countersChangesDigest;
    }

    /**
     * Every found message is registered with MetaThreadUpdater, but only those outside the target
     * folder add to the counters. Example: three requested messages with one already in the target
     * folder count two moves.
     */
    protected CountersChangesDigest computeCountersDigest(Dao<MailMessage, Integer> mailsDao) throws SQLException {
        List<MailMessage> queriedMessages = queryMessages(mailsDao);
        CountersChangesDigest countersChangesDigest = new CountersChangesDigest();
        MetaThreadUpdater metaThreadUpdater =
                new MetaThreadUpdater(new DbCommandDaoProvider(), getParams().getLogin(), getParams().mFolderId, getContext());

        for (MailMessage message : queriedMessages) {
            long mailFolder = message.getFolderId();
            long targetFolder = getParams().mFolderId;
            metaThreadUpdater.registerMessage(message);
            if (mailFolder != targetFolder) {
                accumulateCounters(countersChangesDigest, message, mailFolder, targetFolder);
            }
        }

        // The bitmask and the move run only when some message is counted, so a request whose
        // messages all sit in the target folder changes no message rows.
        if (countersChangesDigest.hasChanges()) {
            if (getParams().mNeedUpdateBitmask) {
                updateChangesBitmask(mailsDao);
            }
            moveMessagesToFolder(mailsDao);
        }
        // updateAll runs whether or not anything moved.
        metaThreadUpdater.updateAll();
        return countersChangesDigest;
    }

    /**
     * Lets MetaThreadUpdater read DAOs and record undo snapshots through this command, so its
     * writes share the command's undo records.
     */
    private class DbCommandDaoProvider implements MetaThreadUpdater.DaoProvider {

        @Override
        public <T> Dao<T, Integer> getDao(Class<T> entityClass) {
            return UpdateMailMessageMove.this.getDao(entityClass);
        }

        @Override
        public <V> void recordUndoSnapshot(String tableName, Class<V> entityClass, QueryBuilder<V, ?> queryBuilder) throws SQLException {
            UpdateMailMessageMove.this.saveUndoInfo(tableName, entityClass, queryBuilder);
        }
    }

    /**
     * Immutable inputs: the target folder, the requested message ids, and the bit choice for
     * updateChangesBitmask.
     */
    public static class Params extends ServerCommandBaseParams {
        final long mFolderId;
        final String[] mMessages;
        final int mBitIndex;
        final boolean mNeedUpdateBitmask;

        /**
         * Giving a bit index also turns on the changes-bitmask pass.
         */
        public Params(long folderId, int bitIndex, String[] messages, AccountInfo accountInfo, FolderState folderState) {
            this(folderId, true, bitIndex, messages, accountInfo, folderState);
        }

        public Params(long folderId, String[] messages, AccountInfo accountInfo, FolderState folderState) {
            // Without a bit index the bitmask pass is off and mBitIndex is 0.
            this(folderId, false, 0, messages, accountInfo, folderState);
        }

        private Params(long folderId, boolean needUpdateBitmask, int bitIndex, @NotNull String messages[], @NotNull AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mFolderId = folderId;
            // The copy keeps the caller's array untouched when renameRemoteMessages sorts
            // mMessages.
            mMessages = Arrays.copyOf(messages, messages.length);
            mBitIndex = bitIndex;
            mNeedUpdateBitmask = needUpdateBitmask;
        }

        /**
         * Compares the base params, bit index, folder id and message ids element by element, in
         * their current order.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            if (mBitIndex != params.mBitIndex) return false;
            if (mFolderId != params.mFolderId) return false;
            if (!Arrays.equals(mMessages, params.mMessages)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Folds the 64-bit folder id into an int by XOR of its two halves.
            result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
            result = 31 * result + (mMessages != null ? Arrays.hashCode(mMessages) : 0);
            result = 31 * result + mBitIndex;
            return result;
        }

        @Override
        public String toString() {
            // Prints only the folder id and message ids; buildDigest logs this at debug level.
            return "folderId=" + mFolderId + " messages=" + Arrays.toString(mMessages);
        }
    }
}
