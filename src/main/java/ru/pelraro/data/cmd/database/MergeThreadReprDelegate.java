/*
 * Merges the server's per-folder representations of one mail thread into the local database,
 * acting as the delegate a ContentMerger calls back. Server and stored representations are paired
 * by a key built from account, thread id and folder id, and both sides are kept in ascending
 * folder order. onMergeStarted must run before onElementUpdated: it collects the folders where the
 * thread has messages with a non-zero changes column, and updates skip representations in those
 * folders. Each deletion of representations here removes their messages in that folder first, then
 * the rows, then the entries in the thread's in-memory collection.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MergeThreadReprDelegate", logLevel = Level.D)
public class MergeThreadReprDelegate extends ContentMerger.ContentMergerDelegate<String, MergeThreadReprDelegate.RepresentationWrapper> {

    private static final Log LOG = Log.getLog(MergeThreadReprDelegate.class);

    /**
     * Orders by folder id ascending, matching the folder_id ascending order used by the range
     * queries below.
     */
    private static final Comparator<RepresentationWrapper> FOLDER_COMPARATOR = new Comparator<RepresentationWrapper>() {
        @Override
        public int compare(RepresentationWrapper lhs, RepresentationWrapper rhs) {
            return Long.compare(lhs.representation.getFolderId(), rhs.representation.getFolderId());
        }
    };

    /**
     * Folder ids that hold messages of this thread with a non-zero changes column. Only
     * onMergeStarted fills it, and onElementUpdated reads it so that stored representations in
     * those folders are not overwritten.
     */
    private Set<Long> excludedFolderIds = new HashSet<>();

    private Dao<MailThreadRepresentation, Integer> representationDao;
    private Dao<MailMessage, String> messageDao;
    private String account;
    /**
     * The thread whose representations are merged. Its in-memory representation collection is kept
     * in step with the inserts and deletes made here.
     */
    private MailThread thread;

    public MergeThreadReprDelegate(Dao<MailThreadRepresentation, Integer> representationDao, Dao<MailMessage, String> messageDao, String account, MailThread thread) {
        super(FOLDER_COMPARATOR);
        this.representationDao = representationDao;
        this.account = account;
        this.thread = thread;
        this.messageDao = messageDao;
    }

    /**
     * Removes every representation of the thread. It is used when a tail removal gets a null
     * boundary, and it returns 0 if the select fails.
     */
    private int deleteThreadRepresentations() {
        try {
            QueryBuilder<MailThreadRepresentation, Integer> query = representationDao.queryBuilder();
            query.where().eq("mail_thread", thread.getGeneratedId());
            return deleteRepresentations(query.query());
        } catch (SQLException | org.sqlite.database.SQLException e) {
            LOG.e(e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Sums the message deletions of each representation. An SQLException stops the loop and leaves
     * the earlier deletions in place.
     */
    public static int deleteMessagesOfRepresentations(Dao<MailMessage, ?> messageDao, List<MailThreadRepresentation> toDeleteRepresentations)
            throws SQLException {
        int count = 0;
        for (MailThreadRepresentation rep : toDeleteRepresentations) {
            count += deleteMessagesOfRepresentation(messageDao, rep);
        }
        return count;
    }

    /**
     * Matches messages by the representation's thread id and by its folder. It returns the number
     * of message rows deleted.
     */
    public static int deleteMessagesOfRepresentation(Dao<MailMessage, ?> messageDao, MailThreadRepresentation rep) throws SQLException {
        DeleteBuilder<MailMessage, ?> messageDeleteBuilder = messageDao.deleteBuilder();
        messageDeleteBuilder.where().isNotNull("mail_thread_id").and()
                .eq("mail_thread_id", rep.getMailThreadId()).and()
                .eq("mFolder", rep.getFolderId());
        return messageDeleteBuilder.delete();
    }

    /**
     * Messages are deleted first, so none is left for a thread and folder whose representation is
     * gone. removeAll keeps the thread's collection, which isFlaggedAcrossThread and
     * addRepresentationIfAbsent read, in line with the table. The result counts representations
     * only, and a failure prints the trace and returns 0 without undoing earlier steps.
     */
    private int deleteRepresentations(List<MailThreadRepresentation> toDeleteRepresentations) {
        int res = 0;
        try {
            deleteMessagesOfRepresentations(messageDao, toDeleteRepresentations);
            res = representationDao.delete(toDeleteRepresentations);
            thread.getMailThreadRepresentations().removeAll(toDeleteRepresentations);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Takes server counters only where the stored representation's local-change mask does not
     * protect them. Bit 0 guards the unread count, bit 1 across the thread guards the flagged
     * count, and bit 4 guards folder, last message id and message count together. For example, a
     * stored mask with only bit 4 set takes the server's unread count but keeps its own folder,
     * last message and count.
     */
    private void applyChanges(MailThreadRepresentation from, MailThreadRepresentation to) {
        ChangesBitmask bitmask = new ChangesBitmask.Builder(to.getLocalChangesBitmask()).build();
        if (!bitmask.isBitSet(0)) {
            to.setUnreadCount(from.getUnreadCount());
        }
        // The flagged count is checked against the whole thread rather than this mask alone, so a
        // flag change in any non-outlaw representation blocks the server value for all of them.
        if (!isFlaggedAcrossThread(to)) {
            to.setFlaggedCount(from.getFlaggedCount());
        }

        if (!bitmask.isBitSet(4)) {
            to.setFolderId(from.getFolderId());
            to.setLastMessageId(from.getLastMessageId());
            to.setMessagesCount(from.getMessagesCount());
        }
    }

    /**
     * contains uses MailThreadRepresentation equality, so an equal instance already in the
     * collection is not added a second time.
     */
    private void addRepresentationIfAbsent(MailThreadRepresentation repr) {
        if (!thread.getMailThreadRepresentations().contains(repr)) {
            thread.getMailThreadRepresentations().add(repr);
        }
    }

    /**
     * identityHashCode tells instances apart in the log even when representations compare equal.
     */
    private void logRepresentation(String action, MailThreadRepresentation repr) {
        LOG.d(String.format("%s MTR@%x fldr:%d, msgs:%d",
                action, System.identityHashCode(repr), repr.getFolderId(), repr.getMessagesCount()));
    }


    /**
     * These fields are copied without condition. Counters and placement are left to applyChanges,
     * which checks the local-change mask.
     */
    private void copyFields(MailThreadRepresentation fromRepr, MailThreadRepresentation toRepr) {
        toRepr.setSubject(fromRepr.getSubject());
        toRepr.setSnippet(fromRepr.getSnippet());
        toRepr.setDate(fromRepr.getDate());
        toRepr.setTo(fromRepr.getTo());
        toRepr.setFrom(fromRepr.getFrom());
        toRepr.setCC(fromRepr.getCC());
        toRepr.setBCC(fromRepr.getBCC());
        toRepr.setHasAttach(fromRepr.hasAttach());
        toRepr.setForwarded(fromRepr.isForwarded());
        toRepr.setReplied(fromRepr.isReplied());
        toRepr.setTransactionCategory(fromRepr.getTransactionCategory());
        toRepr.setNewsletter(fromRepr.isNewsletter());
        toRepr.setMaybePhishing(fromRepr.isMaybePhishing());
        toRepr.setBimiMessage(fromRepr.isBimiMessage());
        toRepr.setBimiImportantMessage(fromRepr.isBimiImportantMessage());
        toRepr.setOfficial(fromRepr.isOfficial());
        toRepr.setOfficialNewsletter(fromRepr.isOfficialNewsletter());
        toRepr.setMailPaymentsMeta(fromRepr.getMailPaymentsMeta());
        toRepr.setLabels(fromRepr.getLabels());
    }

    /**
     * Overwrites the stored representation in place with server data and saves it, unless its
     * folder is excluded. Any database error becomes an IllegalStateException, which aborts the
     * merge.
     */
    @Override
    public void onElementUpdated(RepresentationWrapper el, RepresentationWrapper old, int pos) {
        MailThreadRepresentation item = el.representation;

        try {
            if (!excludedFolderIds.contains(old.representation.getFolderId())) {
                copyFields(item, old.representation);
                applyChanges(item, old.representation);
                representationDao.update(old.representation);
                // With exactly one message, the last message is the only one, so the server
                // representation's unread, flagged and official flags are written straight onto
                // that message row.
                if (item.getMessagesCount() == 1) {
                    UpdateBuilder<MailMessage, String> updateMessageBuilder = messageDao.updateBuilder();
                    updateMessageBuilder.where()
                            .eq("_id", item.getLastMessageId()).and()
                            .eq("account", item.getMailThread().getAccountName());
                    updateMessageBuilder.updateColumnValue("is_new", item.isUnread());
                    updateMessageBuilder.updateColumnValue("is_flagged", item.isFlagged());
                    updateMessageBuilder.updateColumnValue("is_official", item.isOfficial());
                    updateMessageBuilder.updateColumnValue("is_official_newsletter", item.isOfficialNewsletter());
                    updateMessageBuilder.update();
                }
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Can't update element", e);
        }
    }

    /**
     * Deletes stored representations whose folder id is greater than the server element's, which
     * places them after it in ascending order. A null element clears every representation of the
     * thread.
     */
    @Override
    public int removeBottomTail(RepresentationWrapper elementFromServer) {
        int deletedCount;
        try {
            if (elementFromServer != null) {
                QueryBuilder<MailThreadRepresentation, Integer> query = representationDao.queryBuilder();
                query.orderBy("folder_id", true).where()
                        .eq("mail_thread", thread.getGeneratedId()).and()
                        .gt("folder_id", elementFromServer.representation.getFolderId());

                return deleteRepresentations(query.query());
            } else {
                deletedCount = deleteThreadRepresentations();
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            LOG.e(e.getMessage(), e);
            deletedCount = 0;
        }
        LOG.d(deletedCount + " items removed after chunk");
        return deletedCount;
    }

    /**
     * Mirror of removeBottomTail for folder ids smaller than the server element's. A null element
     * again clears the whole thread.
     */
    @Override
    public int removeTopTail(RepresentationWrapper elementFromServer) {
        int deletedCount;
        try {
            if (elementFromServer != null) {
                QueryBuilder<MailThreadRepresentation, Integer> query = representationDao.queryBuilder();
                query.orderBy("folder_id", true).where()
                        .eq("mail_thread", thread.getGeneratedId()).and()
                        .lt("folder_id", elementFromServer.representation.getFolderId());

                return deleteRepresentations(query.query());
            } else {
                deletedCount = deleteThreadRepresentations();
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            LOG.e(e.getMessage(), e);
            deletedCount = 0;
        }
        LOG.d(deletedCount + " items removed before chunk");
        return deletedCount;
    }

    @Override
    public ContentMerger.Range getRangeType() {
        return ContentMerger.Range.ENTITY;
    }

    /**
     * Counts every stored representation of the thread. A failed query yields 0.
     */
    @Override
    public long countAll() {
        long count = 0;
        try {
            QueryBuilder<MailThreadRepresentation, Integer> countBuilder = representationDao.queryBuilder();
            countBuilder.where().eq("mail_thread", thread.getGeneratedId());
            count = countBuilder.countOf();
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Deletes the elements the merger reports as removed in one batch through
     * deleteRepresentations, logging each one first.
     */
    @Override
    public void onElementsRemoved(List<RepresentationWrapper> els, int pos) {
        List<MailThreadRepresentation> reprs = new ArrayList<>();
        for (RepresentationWrapper singlePack : els) {
            reprs.add(singlePack.representation);
            logRepresentation("Deleting", singlePack.representation);
        }
        deleteRepresentations(reprs);
    }

    /**
     * Selects the distinct folders holding this account's messages of the thread with a non-zero
     * changes column. A failed select is only logged, so the merge goes on with the exclusions
     * collected so far.
     */
    @Override
    public void onMergeStarted(List<RepresentationWrapper> elementsFromServer) {
        super.onMergeStarted(elementsFromServer);
        try {
            GenericRawResults<String[]> query = messageDao.queryBuilder()
                    .groupBy("mFolder")
                    .selectColumns("mFolder")
                    .where().ne("changes", 0).and().eq("account", account)
                    .and().eq("mail_thread_id", thread.getId())
                    .queryRaw();

            // The finally block closes the raw results even when reading a row throws.
            try {
                for (String[] folder : query) {
                    excludedFolderIds.add(Long.parseLong(folder[0])); // each row holds a single folder id
                }
            } finally {
                try {
                    query.close();
                } catch (IOException e) {
                    LOG.e("Error while closing result iterator", e);
                }
            }

            if (!excludedFolderIds.isEmpty()) {
                LOG.d(String.format("Representations of thread %s in folders %s will not be merged", thread, excludedFolderIds));
            } else {
                LOG.d(String.format("Representations of thread %s will be merged with no exceptions", thread));
            }
        } catch (SQLException e) {
            LOG.e("Cannot select affected folder ids", e);
        }
    }

    /**
     * Ignores both bounds and the server list and returns every stored representation of the
     * thread. They come in ascending folder_id order, the same order FOLDER_COMPARATOR gives the
     * server list.
     */
    @Override
    public List<RepresentationWrapper> queryRange(RepresentationWrapper bottom, RepresentationWrapper top, final List<RepresentationWrapper> elementsFromServer) {
        List<RepresentationWrapper> selection = new ArrayList<>();
        try {
            QueryBuilder<MailThreadRepresentation, Integer> allReprQuery = representationDao.queryBuilder();
            allReprQuery.orderBy("folder_id", true).where()
                    .eq("mail_thread", thread.getGeneratedId());
            List<MailThreadRepresentation> queryResult = representationDao.query(allReprQuery.prepare());
            for (MailThreadRepresentation repr: queryResult) {
                selection.add(new RepresentationWrapper(repr));
            }
        } catch (SQLException | org.sqlite.database.SQLException e) {
            e.printStackTrace();
            throw new IllegalStateException("Can't query range", e);
        }

        return selection;
    }

    /**
     * Returns true when any non-outlaw representation of the thread has local change bit 1 set. An
     * outlaw-folder representation is checked alone.
     */
    boolean isFlaggedAcrossThread(MailThreadRepresentation repr) {
        List<MailThreadRepresentation> representations = new ArrayList<>();
        if (repr.isOutlawFolder()) {
            representations.add(repr);
        } else {
            representations.addAll(repr.getMailThread().getMailThreadRepresentations());
        }

        int allRepresentsMask = 0;

        for (MailThreadRepresentation mailThreadRepresentation : representations) {
            // When the subject representation is non-outlaw, outlaw ones are left out. When it is
            // outlaw, the list holds only the subject, so this check never skips.
            if (mailThreadRepresentation.isOutlawFolder() && !repr.isOutlawFolder()) {
                continue;
            }
            // The masks are ORed, so a bit set in any one representation counts for the thread.
            // For example, 0b01 and 0b10 give 0b11.
            allRepresentsMask |= mailThreadRepresentation.getLocalChangesBitmask();
        }
        ChangesBitmask bitmask = new ChangesBitmask.Builder(allRepresentsMask).build();
        return bitmask.isBitSet(1);
    }

    /**
     * Binds the new server representation to this thread and adds it to the thread's collection.
     * createOrUpdate then updates a row already stored under the same id instead of inserting a
     * duplicate.
     */
    @Override
    public void onElementAdded(RepresentationWrapper add, int pos) {
        super.onElementAdded(add, pos);

        add.representation.setMailThread(thread);
        addRepresentationIfAbsent(add.representation);

        try {
            logRepresentation("Adding", add.representation);
            representationDao.createOrUpdate(add.representation);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            throw new IllegalStateException("Can't add element ", e);
        }
    }

    /**
     * Adapts a representation to the merger's Identifier contract. The id joins account name,
     * thread id and folder id: account "a", thread "42" and folder 7 give "a_42_7", so a thread
     * has one id per folder.
     */
    static class RepresentationWrapper implements Identifier<String> {

        private MailThreadRepresentation representation;

        RepresentationWrapper(MailThreadRepresentation item) {
            representation = item;
        }

        @Override
        public String getId() {
            return representation.getMailThread().getAccountName() + "_" + representation.getMailThread().getId() + "_" + representation.getFolderId();
        }

        /**
         * The id is derived from the representation, so setting one has no effect.
         */
        @Override
        public void setId(String newId) {
            // do nothing
        }

        /**
         * Equality and hash come from the wrapped representation, not from getId, and two null
         * representations count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RepresentationWrapper that = (RepresentationWrapper) o;

            return !(representation != null ? !representation.equals(that.representation) : that.representation != null);

        }

        @Override
        public int hashCode() {
            return representation != null ? representation.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "RepresentationWrapper{" +
                    "item=" + representation +
                    '}';
        }
    }
}
