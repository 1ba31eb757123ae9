/*
 * Merges one chunk of a folder's thread list from the server into the local database, acting as a
 * DbMergerDelegate the merger calls back. Threads are identified by their last message id in this
 * folder and kept in descending order of it. Stored ranges are found through the representation
 * table by taking each thread's largest last value in the folder. Adding or updating a thread also
 * runs a nested ContentMerger with MergeThreadReprDelegate over its representations and then
 * merges its order items. Removals delete only this folder's representations and their messages,
 * then drop any of the account's threads left with no representation at all.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Log;

public class MergeThreadsDelegate extends DbMergerDelegate<String, MailThread, Integer> {

    private static final Log LOG = Log.getLog(MergeThreadsDelegate.class);
    /**
     * An SQL condition that is true for a thread with no representation row. A count of 0 negates
     * to true, and any positive count negates to false.
     */
    final static String orphanThreadsFilter = String.format("NOT (SELECT COUNT(*) FROM %s WHERE %s.%s = %s.%s)", "mail_thread_representation",
            "mail_thread", "id", "mail_thread_representation", "mail_thread");

    private Dao<MailThreadRepresentation, Integer> representationDao;
    private Dao<MailMessage, String> messageDao;
    private String account;
    /**
     * The folder this chunk belongs to. chunkTopId and chunkBottomId are last message ids that
     * bound the chunk, and either may be null, which makes getRangeType return ENTITY.
     */
    private long folderId;
    private final String chunkTopId;
    private final String chunkBottomId;
    /**
     * Ids of threads already merged through onElementUpdated. isPlaceholder reports membership in
     * this list.
     */
    private List<String> processedThreadIds;
    private TransactionMetaDataMerger metaDataMerger;
    /**
     * Built on the same TransactionMetaDataMerger, so mapFrom and the order-item merge go through
     * one object.
     */
    private final MailThreadMapper threadMapper;

    public MergeThreadsDelegate(Dao<MailThread, Integer> dao, Dao<MailThreadRepresentation, Integer> representationDao, Dao<MailMessage, String> messageDao,
                                String account, long folderId, String chunkTop, String chunkBottom, TransactionMetaDataMerger transactionMetaDataMerger) {
        super(dao, new ThreadsComparator(folderId));
        this.representationDao = representationDao;
        this.messageDao = messageDao;
        this.account = account;
        this.folderId = folderId;
        this.chunkTopId = chunkTop;
        this.chunkBottomId = chunkBottom;
        this.processedThreadIds = new ArrayList<>();
        metaDataMerger = transactionMetaDataMerger;
        threadMapper = new MailThreadMapper(transactionMetaDataMerger);
    }

    /**
     * Wraps the server representations and sorts them by folder, the order
     * MergeThreadReprDelegate.queryRange returns stored ones in. It then merges them against the
     * thread's stored rows. A failed refresh afterwards aborts with IllegalStateException.
     */
    private void mergeRepresentations(Collection<MailThreadRepresentation> representationsFromServer, MailThread updatedThread) {
        List<MergeThreadReprDelegate.RepresentationWrapper> input = new ArrayList<>();
        for (MailThreadRepresentation items : representationsFromServer) {
            input.add(new MergeThreadReprDelegate.RepresentationWrapper(items));
        }
        MergeThreadReprDelegate delegate = new MergeThreadReprDelegate(representationDao, messageDao, account, updatedThread);
        ContentMerger<String, MergeThreadReprDelegate.RepresentationWrapper> merger = new ContentMerger<>(true, true, delegate);
        Collections.sort(input, delegate.getComparator());
        merger.merge(input);
        try {
            //replace original thread.mailThreadReprs collection w/ actual data from db
            getDao().refresh(updatedThread);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Cannot refresh thread after MTR's merge", e);
        }
    }

    /**
     * Returns the messages deleted plus the representations deleted, with messages removed first.
     */
    private int deleteRepresentations(List<MailThreadRepresentation> threadReprs) throws SQLException {
        return MergeThreadReprDelegate.deleteMessagesOfRepresentations(messageDao, threadReprs) +
                representationDao.delete(threadReprs);
    }

    /**
     * Deletes the account's threads that match orphanThreadsFilter. The remove methods return this
     * value, so their counts are threads, not representations.
     */
    private int deleteOrphanThreads() throws SQLException {
        DeleteBuilder<MailThread, Integer> deleteBuilder = getDao().deleteBuilder();
        deleteBuilder.where().eq("account", account).and().raw(orphanThreadsFilter);
        return getDao().delete(deleteBuilder.prepare());
    }

    /**
     * Subquery of the id column for all of the account's threads, used in IN clauses against the
     * mail_thread column.
     */
    private QueryBuilder<MailThread, Integer> selectAccountThreadIds() throws SQLException {
        QueryBuilder<MailThread, Integer> allThreadsInFolderQuery = getDao().queryBuilder();
        allThreadsInFolderQuery.selectColumns("id");
        allThreadsInFolderQuery.where().eq("account", account);
        return allThreadsInFolderQuery;
    }

    /**
     * Turns the given _id values into the id values that representation rows refer to in
     * mail_thread, limited to this account.
     */
    private QueryBuilder<MailThread, Integer> selectThreadIdsIn(List<String> threadIds) throws SQLException {
        QueryBuilder<MailThread, Integer> allThreadsInFolderQuery = getDao().queryBuilder();
        allThreadsInFolderQuery.selectColumns("id");
        allThreadsInFolderQuery.where().in("_id", threadIds).and().eq("account", account);
        return allThreadsInFolderQuery;
    }

    /**
     * Selects, per thread, the largest last value among its representations in this folder, with
     * lastTo <= last <= lastFrom, ordered descending. For example, lastFrom "m9" and lastTo "m3"
     * keep a representation with last "m5" and drop one with "m1".
     */
    private QueryBuilder<MailThreadRepresentation, Integer> selectRangeQuery(String lastFrom, String lastTo) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> threadLastsQuery = representationDao.queryBuilder();
        threadLastsQuery.orderBy("last", false).groupBy("mail_thread")
                .selectRaw("MAX(last), mail_thread").where()
                .eq("folder_id", folderId).and()
                .le("last", lastFrom).and()
                .ge("last", lastTo);
        return threadLastsQuery;
    }

    /**
     * Fallback after a failed insert. It loads the stored thread with the same _id in the account
     * and runs the normal update path on it, and does nothing if no such thread is found.
     */
    private void updateExisting(MailThread thread, int pos) {
        try {
            QueryBuilder<MailThread, Integer> threadQuery = getDao().queryBuilder();
            threadQuery.where().eq("_id", thread.getId()).and().eq("account", account);
            MailThread threadToUpdate = threadQuery.queryForFirst();
            if (threadToUpdate != null) {
                onElementUpdated(thread, threadToUpdate, pos);
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Where clause for this folder's representations of the account's threads. Callers append
     * their own last bounds with and().
     */
    private Where<MailThreadRepresentation, Integer> representationsInFolder() throws SQLException {
        return representationDao.queryBuilder().where().eq("folder_id", folderId).and()
                .in("mail_thread", selectAccountThreadIds());
    }

    /**
     * A thread's merge id is its last message id in this folder, the same value ThreadsComparator
     * orders by.
     */
    @Override
    public String getIdOf(MailThread element) {
        return element.getLastMessageId(folderId);
    }

    @Override
    public String getLowerBoundId() {
        return chunkTopId;
    }

    @Override
    public String getUpperBoundId() {
        return chunkBottomId;
    }

    /**
     * Loads the account's threads that have a representation in this folder between lastTo and
     * lastFrom, by joining on selectRangeQuery. Errors yield an empty list.
     */
    @Override
    public List<MailThread> loadIdRange(String lastFrom, String lastTo) {
        try {
            QueryBuilder<MailThread, Integer> finalQuery = getDao().queryBuilder();
            finalQuery.join(selectRangeQuery(lastFrom, lastTo)).where().eq("account", account);
            return finalQuery.query();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            LOG.e("Failed to load corresponding range", e);
            return Collections.emptyList();
        }
    }

    /**
     * True when some thread of the account has the element's _id. A query error reports false.
     */
    public boolean existsInAccount(MailThread element) {
        // check for identity
        try {
            QueryBuilder<MailThread, Integer> sameThreadIdQuery = getDao().queryBuilder();
            sameThreadIdQuery.where().eq("_id", element.getId()).and().eq("account", account);
            List<MailThread> threadList = sameThreadIdQuery.query();
            return threadList.size() != 0;
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * A thread counts as a placeholder once onElementUpdated has merged it during this delegate's
     * lifetime.
     */
    @Override
    public boolean isPlaceholder(MailThread element) {
        return processedThreadIds.contains(element.getId());
    }

    @Override
    public void mapFrom(MailThread source, MailThread dest) {
        threadMapper.mergeMetaData(source, dest);
    }

    @Override
    public List<MailThread> queryRange(MailThread bottomForSelection, MailThread topForSelection, final List<MailThread> elementsFromServer) {
        return super.queryRange(bottomForSelection, topForSelection, elementsFromServer);
    }

    /**
     * The thread is inserted before its representations are merged, because the representation
     * delegate selects by the generated id that create fills in. If a step throws an SQLException,
     * such as a clash on an existing _id, the thread is updated in place when it exists in the
     * account, and addedCount is not increased.
     */
    @Override
    public void onElementAdded(MailThread element, int index) {
        try {
            getDao().create(element);
            mergeRepresentations(element.getMailThreadRepresentations(), element);
            metaDataMerger.mergeOrderItems(element.getOrderItems(), element);
            addedCount++;
        } catch (SQLException | org.sqlite.database.SQLException e) {
            String message = "unable to insert " + element + ", element.getSyncInfoId ==" + element.getId() + ",account = " + element.getAccountName();
            LOG.v(message, e);
            e.printStackTrace();
            if (existsInAccount(element)) {
                updateExisting(element, index);
            }
        }
    }

    /**
     * Runs the base update, then merges the server representations and order items into the stored
     * instance. Finally it records the stored thread's id for isPlaceholder.
     */
    @Override
    public void onElementUpdated(MailThread newElement, MailThread oldElement, int pos) {
        super.onElementUpdated(newElement, oldElement, pos);
        mergeRepresentations(newElement.getMailThreadRepresentations(), oldElement);
        metaDataMerger.mergeOrderItems(newElement.getOrderItems(), oldElement);

        processedThreadIds.add(oldElement.getId());
    }

    /**
     * Top supplies the upper last bound and bottom the lower one, which matches the descending
     * order of ThreadsComparator.
     */
    @Override
    protected PreparedQuery<MailThread> buildQuery(QueryBuilder<MailThread, Integer> query, MailThread top, MailThread bottom, List<MailThread> elementsFromServer)
            throws SQLException {
        return query.join(selectRangeQuery(top.getLastMessageId(folderId), bottom.getLastMessageId(folderId)))
                .where().eq("account", account).prepare();
    }

    /**
     * Drops this folder's representations whose last is below the server element's, which places
     * them after it in descending order. A null element drops all of the folder's representations,
     * and orphaned threads are deleted afterwards.
     */
    @Override
    public int removeBottomTail(MailThread elementFromServer) {
        try {
            Where<MailThreadRepresentation, Integer> threadsInFolder = representationsInFolder();
            if (elementFromServer != null) {
                threadsInFolder.and().lt("last", elementFromServer.getLastMessageId(folderId));
            }
            deleteRepresentations(threadsInFolder.query());
            return deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same as removeBottomTail with an explicit id bound. A representation whose last equals id is
     * kept.
     */
    @Override
    public int removeBelowId(String id) {
        try {
            Where<MailThreadRepresentation, Integer> threadsInFolder = representationsInFolder();
            threadsInFolder.and().lt("last", id);
            deleteRepresentations(threadsInFolder.query());
            return deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            LOG.e("Failed to remove bottom by id " + id + "mChunkBottom = " + chunkBottomId, e);
        }
        return 0;
    }

    @Override
    public int countInRange(String lastFrom, String lastTo, boolean includingFrom) {
        try {
            Where<MailThreadRepresentation, Integer> threadsInFolder = representationsInFolder();
            threadsInFolder.and().ge("last", lastTo);

            // includingFrom decides whether a representation whose last equals lastFrom falls in
            // the range. lastTo is always inclusive.
            if (includingFrom) {
                threadsInFolder.and().le("last", lastFrom);
            } else {
                threadsInFolder.and().lt("last", lastFrom);
            }
            deleteRepresentations(threadsInFolder.query());
            return deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            LOG.e("Failed to remove delta", e);
        }
        return 0;
    }

    /**
     * Mirror of removeBottomTail for last values above the server element's. A null element again
     * drops all of the folder's representations.
     */
    @Override
    public int removeTopTail(MailThread elementFromServer) {
        try {
            Where<MailThreadRepresentation, Integer> threadsInFolder = representationsInFolder();
            if (elementFromServer != null) {
                threadsInFolder.and().gt("last", elementFromServer.getLastMessageId(folderId));
            }
            deleteRepresentations(threadsInFolder.query());
            return deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * removeTopTail with an explicit id bound. A representation whose last equals id is kept.
     */
    @Override
    public int removeAboveId(String id) {
        try {
            Where<MailThreadRepresentation, Integer> threadsInFolder = representationsInFolder();
            threadsInFolder.and().gt("last", id);
            deleteRepresentations(threadsInFolder.query());
            return deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            LOG.e("Failed to remove top by id " + id + "mChunkTop = " + chunkTopId, e);
        }
        return 0;
    }

    /**
     * ID ranges need both chunk bounds. If either one is missing, the merger is told to use
     * ENTITY.
     */
    @Override
    public ContentMerger.Range getRangeType() {
        if (chunkBottomId == null || chunkTopId == null) {
            return ContentMerger.Range.ENTITY;
        } else {
            return ContentMerger.Range.ID;
        }
    }

    /**
     * Counts this folder's representation rows for the account's threads, not the thread rows. On
     * error it falls back to the base countAll.
     */
    @Override
    public long countAll() {
        try {
            QueryBuilder<MailThreadRepresentation, Integer> selectAllRepresentationsOfAccount = representationDao.queryBuilder();
            selectAllRepresentationsOfAccount.where().in("mail_thread", selectAccountThreadIds())
                    .and().eq("folder_id", folderId);
            return selectAllRepresentationsOfAccount.countOf();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return super.countAll();
    }

    /**
     * Deletes only this folder's representations of the removed threads and then orphaned threads,
     * so a removed thread that still has a representation in another folder stays. Errors are
     * printed and swallowed.
     */
    @Override
    public void onElementsRemoved(List<MailThread> els, int pos) {
        List<String> threadIds = new ArrayList<>();
        for (MailThread singlePack : els) {
            threadIds.add(singlePack.getId());
        }
        try {
            QueryBuilder<MailThreadRepresentation, Integer> selectRepresentationsToRemove = representationDao.queryBuilder();
            selectRepresentationsToRemove.where().eq("folder_id", folderId).and()
                    .in("mail_thread", selectThreadIdsIn(threadIds));
            deleteRepresentations(selectRepresentationsToRemove.query());
            deleteOrphanThreads();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMergeFinished() {
        super.onMergeFinished();
    }

    /**
     * Hooks for transaction metadata. The merger is passed to MailThreadMapper, which mapFrom
     * uses, and mergeOrderItems is called after each add or update.
     */
    public interface TransactionMetaDataMerger {
        void mergeMetaData(MailThread thread, MailThread oldThread);
        void mergeOrderItems(Collection<OrderItemImpl> orderItems, MailThread thread);
    }

    /**
     * Sorts threads by their last message id in one folder, in descending order. The arguments are
     * swapped in compareTo, so "m9" sorts before "m3".
     */
    public static class ThreadsComparator implements Comparator<MailThread>, Serializable {

        private long mFolderId;

        public ThreadsComparator(long folderId) {
            mFolderId = folderId;
        }

        @Override
        public int compare(MailThread threadItem1, MailThread threadItem2) {
            return threadItem2.getLastMessageId(mFolderId).compareTo(threadItem1.getLastMessageId(mFolderId));
        }
    }
}
