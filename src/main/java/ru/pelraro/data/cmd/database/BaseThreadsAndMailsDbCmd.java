/*
 * Applies counter changes from a CountersChangesDigest to stored folders, meta threads and thread
 * representations, and provides query builders and SQL bit-mask expressions for subclass commands
 * to reuse. applyFolderCountersChanges rewrites folder totals and, for system folders, copies them
 * onto matching meta threads. applyThreadCountersChanges adjusts the per-folder counts of each
 * thread representation. Each step passes its selecting query to saveUndoInfo before any row is
 * changed. refreshAccountCounters then recomputes the account's unread total from its folders
 * through CommonDataManager, using the context kept at construction.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class BaseThreadsAndMailsDbCmd<P, R, ID> extends DatabaseCommandBase<P, R, ID> {
    /**
     * Kept separately so refreshAccountCounters can pass it to CommonDataManager.
     */
    private final Context callerContext;

    public BaseThreadsAndMailsDbCmd(Context context, Class<R> returnClass, P requestParams) {
        super(context, returnClass, requestParams);
        this.callerContext = context;
    }

    /**
     * Selects the account's threads, restricted by a raw clause that compares the thread id with
     * the mail_thread column of mail_thread_representation, so that table must be in scope in an
     * enclosing statement for the query to run. BaseThreadsDbCmd overrides this with a plain
     * id-only query.
     */
    protected QueryBuilder<MailThread, String> threadsOfAccountQuery(String accountName) throws SQLException {
        QueryBuilder<MailThread, String> qb = this.<MailThread, String>getDao(MailThread.class).queryBuilder();
        qb.where().eq("account", accountName).and()
                .raw(String.format("%s = %s.%s", "id", "mail_thread_representation", "mail_thread"));
        return qb;
    }

    /**
     * Selects the account's threads whose _id is among the given ids; applyThreadCountersChanges
     * uses it to limit work to threads named in the digest.
     */
    protected QueryBuilder<MailThread, String> threadsByIdsQuery(String account, Collection<String> ids)
            throws SQLException {
        QueryBuilder<MailThread, String> qb = this.<MailThread, String>getDao(MailThread.class).queryBuilder();
        qb.where().eq("account", account).and()
                .in("_id", ids);
        return qb;
    }

    /**
     * Selects folders whose ids are named in the digest, limited to the account so that folders of
     * other accounts with the same id are left out.
     */
    private QueryBuilder<MailBoxFolder, Integer> buildFolderQuery(CountersChangesDigest changesDigest, String account)
            throws SQLException {
        QueryBuilder<MailBoxFolder, Integer> qb = this.<MailBoxFolder, Integer>getDao(MailBoxFolder.class).queryBuilder();
        qb.where().in("_id", changesDigest.getFolderIds()).and()
                .eq("account", account);
        return qb;
    }

    /**
     * Returns the number of rows updated, counting both folders and meta threads. Example: a
     * folder with 10 messages and 4 unread, given deltas -12 and -1, gets 0 messages (floored by
     * Math.max) and unread clamp(0, 0, 3) = 0. A folder whose two deltas are both zero is not
     * written.
     */
    protected int applyFolderCountersChanges(CountersChangesDigest changesDigest, String account) throws SQLException {
        Dao<MailBoxFolder, Integer> foldersDao = getDao(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, Integer> qb = buildFolderQuery(changesDigest, account);
        // Receives the query before any folder is modified, so it sees the rows as they were.
        saveUndoInfo("folder", MailBoxFolder.class, qb);
        int result = 0;
        List<MailBoxFolder> folders = qb.query();
        for (MailBoxFolder folder : folders) {
            Long id = folder.getId();
            int deltaMsgs = changesDigest.getPrimaryCounter().getFolderDelta(id);
            int deltaUnrd = changesDigest.getSecondaryCounter().getFolderDelta(id);
            if (deltaMsgs != 0 || deltaUnrd != 0) {
                int originMessagesCount = folder.getMessagesCount();
                int originUnreadCount = folder.getUnreadMessagesCount();
                int messagesCount = Math.max(0, originMessagesCount + deltaMsgs);
                folder.setMessagesCount(messagesCount);
                // Clamped against the new message count, so unread cannot exceed messages after
                // the change.
                folder.setUnreadCount(clamp(0, messagesCount, originUnreadCount + deltaUnrd));
                folder.resetLastModified();
                result += foldersDao.update(folder);
                // Meta thread rows are kept in step here only for system folders.
                if (folder.isSystem()) {
                    result += updateMetaThreadCounters(folder);
                }
            }
        }
        return result;
    }

    /**
     * Bounds the value to [min, max]; for example, clamp(0, 4, 5) is 4 and clamp(0, 4, -2) is 0.
     * The third parameter can be any count, not only unread counts.
     */
    private int clamp(int min, int max, int originUnreadCount) {
        int result;
        if (originUnreadCount > max) {
            result = max;
        } else if (originUnreadCount < min) {
            result = min;
        } else {
            result = originUnreadCount;
        }
        return result;
    }

    /**
     * Writes the folder's current totals onto every meta thread with the same account and folder
     * id, and returns how many rows changed; the folder must already carry its new counts.
     */
    protected int updateMetaThreadCounters(MailBoxFolder folder) throws SQLException {
        Dao<MetaThread, String> dao = getDao(MetaThread.class);
        QueryBuilder<MetaThread, String> qb = dao.queryBuilder();
        Where<MetaThread, String> where = qb.where().eq("account", folder.getAccountName())
                .and().eq("folder_id", folder.getId());
        // The where clause is built on qb before this call, so the saved rows and the update below
        // use the same filter.
        saveUndoInfo("meta_threads", MetaThread.class, qb);
        UpdateBuilder<MetaThread, String> updateBuilder = dao.updateBuilder();
        updateBuilder.setWhere(where);
        updateBuilder.updateColumnValue("unread_count", folder.getUnreadMessagesCount());
        updateBuilder.updateColumnValue("messages_count", folder.getMessagesCount());
        return updateBuilder.update();
    }

    /**
     * Recomputes the unread total from all of the account's folders and stores it through
     * CommonDataManager. An SQLException is only printed, so callers carry on and the stored total
     * stays as it was.
     */
    protected void refreshAccountCounters(String account) {
        Dao<MailBoxFolder, Integer> foldersDao = getDao(MailBoxFolder.class);
        try {
            List<MailBoxFolder> folders = foldersDao.queryBuilder().where()
                    .eq("account", account)
                    .query();
            CommonDataManager manager = CommonDataManager.getInstance(callerContext);
            int newUnreadTotal = manager.countUnreadInFolders(folders);
            manager.setUnreadCount(callerContext, account, newUnreadTotal);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects representations whose mail_thread is in the id column of the given thread query.
     * selectColumns changes threadQuery itself, so after this call it selects only id.
     */
    private QueryBuilder<MailThreadRepresentation, Object> buildThreadRepresentationQuery(QueryBuilder<MailThread, String> threadQuery)
            throws SQLException {
        QueryBuilder<MailThreadRepresentation, Object> qb = getDao(MailThreadRepresentation.class).queryBuilder();
        qb.where().in("mail_thread", threadQuery.selectColumns("id"));
        return qb;
    }

    /**
     * Uses only the (thread, folder) pairs listed in the digest; a thread's representations in
     * other folders stay untouched.
     */
    protected void applyThreadCountersChanges(CountersChangesDigest changesDigest, String account)
            throws SQLException {
        final List<String> threadIds = new ArrayList<>();
        final Set<CountersChangesDigest.ThreadFolderBundle> folderBundles = changesDigest.getThreadFolderBundles();
        for (CountersChangesDigest.ThreadFolderBundle folderBundle : folderBundles) {
            threadIds.add(folderBundle.getThreadId());
        }
        Dao<MailThread, String> threadDao = getDao(MailThread.class);
        Dao<MailThreadRepresentation, Integer> representationDao = getDao(MailThreadRepresentation.class);
        QueryBuilder<MailThread, String> threadQuery = threadsByIdsQuery(account, threadIds);
        // Called before buildThreadRepresentationQuery narrows threadQuery to the id column.
        saveUndoInfo("mail_thread", MailThread.class, threadQuery);
        QueryBuilder<MailThreadRepresentation, Object> threadRepresentationQuery = buildThreadRepresentationQuery(threadQuery);
        saveUndoInfo("mail_thread_representation", MailThreadRepresentation.class, threadRepresentationQuery);
        List<MailThreadRepresentation> representations = threadRepresentationQuery.query();
        for (MailThreadRepresentation representation : representations) {
            final MailThread thread = representation.getMailThread();
            final String threadId = thread.getId();
            final long folderId = representation.getFolderId();
            final CountersChangesDigest.ThreadFolderBundle thisFolderBundle = new CountersChangesDigest.ThreadFolderBundle(threadId, folderId);
            // Membership is decided by ThreadFolderBundle's equals and hashCode, applied to a
            // bundle freshly built from this representation.
            if (!folderBundles.contains(thisFolderBundle)) {
                continue;
            }
            // The message count is set first so the two clamps below use the new value. Example: 5
            // messages and 2 unread, with deltas -1 and +3, give 4 messages and unread clamp(0, 4,
            // 5) = 4, so the unread flag becomes true.
            representation.setMessagesCount(representation.getMessagesCount() +
                    changesDigest.getPrimaryCounter().getThreadDelta(threadId, folderId));
            representation.setUnreadCount(clamp(0, representation.getMessagesCount(),
                    representation.getUnreadCount() + changesDigest.getSecondaryCounter().getThreadDelta(threadId, folderId)));
            representation.setUnread(representation.getUnreadCount() > 0);
            representation.setFlaggedCount(clamp(0, representation.getMessagesCount(),
                    representation.getFlaggedCount() + changesDigest.getTertiaryCounter().getThreadDelta(threadId, folderId)));
            // A thread with several matching representations is updated once per representation.
            thread.resetLastModified();
            representationDao.update(representation);
            threadDao.update(thread);
        }
    }

    /**
     * Wraps one bit in a map and delegates; for example, ("flags", 2, false) yields "( flags & (~
     * 4) | 0 )".
     */
    public static String singleBitExpression(String fieldName, int bitNumber, boolean bitValue) {
        Map<Integer, Boolean> map = new HashMap<>();
        map.put(bitNumber, bitValue);
        return bitsUpdateExpression(fieldName, map);
    }

    /**
     * Builds an SQL expression that clears every bit mapped to false and then sets every bit
     * mapped to true, because SQLite gives & and | equal precedence and evaluates them left to
     * right. Example: {0: true, 3: false} gives set mask 1 and unset mask 8, producing "( flags &
     * (~ 8) | 1 )". Bit numbers should stay within 0..31 because the masks are Java ints.
     */
    public static String bitsUpdateExpression(String fieldName, Map<Integer, Boolean> bitNumbers) {
        int allSetMask = 0;
        int allUnsetMask = 0;
        for (Map.Entry<Integer, Boolean> bitInfo : bitNumbers.entrySet()) {
            if (bitInfo.getValue()) {
                allSetMask |= 1 << bitInfo.getKey();
            } else {
                allUnsetMask |= 1 << bitInfo.getKey();
            }
        }
        return "( " + fieldName + " & (~ " + (allUnsetMask) + ") | " + allSetMask + " )";
    }
}
