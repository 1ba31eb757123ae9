/*
 * Merges server mail messages into the local message table for one account, acting as the database
 * side of a content merger. Subclasses supply buildSelection, and its SQL is embedded in every
 * range, count and removal query, so all work stays inside that message set. Before updates run,
 * loadIdRange or queryRange records the ids of messages whose thread has a representation with
 * pending changes, and onElementUpdated skips those. Deletion always removes labels before the
 * messages they belong to. Most removal paths also spare messages that carry local changes.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CollectionUtils;

@LogConfig(logTag = "MailsMerger", logLevel = Level.V)
public abstract class MailsMergerDelegate extends DbMergerDelegate<String, MailMessage, Integer> {
    private static final Log log = Log.getLog(MailsMergerDelegate.class);

    private final Dao<MailMessageContent, Integer> messageContentsDao;
    private final Dao<MailThreadRepresentation, Integer> representationsDao;
    private final Dao<MailThread, Integer> threadsDao;
    private final Dao<MessageLabel, Integer> messageLabelsDao;
    private final String account;
    /**
     * Holds the ids found by the most recent loadIdRange or queryRange call. Each call replaces
     * the set rather than adding to it, and onElementUpdated reads it.
     */
    private Set<String> notMergedIds = new HashSet<>();
    /**
     * The chunk bounds being merged may be null; if either one is null, getRangeType reports
     * ENTITY instead of ID.
     */
    private final @Nullable String chunkTopMessageId;
    private final @Nullable String chunkBottomMessageId;
    private MailMessageMapper mapper = new MailMessageMapper();


    public MailsMergerDelegate(Dao<MailMessage, Integer> messageDao, Dao<MailMessageContent, Integer> messageContentsDao, Dao<MailThreadRepresentation, Integer> representationsDao, Dao<MailThread, Integer> threadsDao, Dao<MessageLabel, Integer> messageLabelDao, String account, @Nullable String chunkTopMessageId, @Nullable String chunkBottomMessageId) {
        super(messageDao);
        this.representationsDao = representationsDao;
        this.threadsDao = threadsDao;
        this.account = account;
        this.messageContentsDao = messageContentsDao;
        this.messageLabelsDao = messageLabelDao;
        this.chunkTopMessageId = chunkTopMessageId;
        this.chunkBottomMessageId = chunkBottomMessageId;
    }

    /**
     * Returns true when a content row exists for the same message id and account. Only the id
     * column is selected, because existence is all that matters.
     */
    private boolean hasContent(MailMessage element) throws SQLException {
        List<MailMessageContent> contents = messageContentsDao.queryBuilder()
                .selectColumns("id")
                .where()
                .eq("_id", element.getId())
                .and()
                .eq("account", account)
                .query();
        return contents != null && !contents.isEmpty();
    }

    /**
     * Its statement is pasted as raw SQL into buildRangeQuery, countInRange, countAll and
     * applyFilters. It must therefore be a self-contained condition on the message table.
     */
    @NonNull
    abstract Where<MailMessage, Integer> buildSelection() throws SQLException;

    /**
     * Issues one label DELETE per message, keyed on the generated row id rather than the message
     * id string.
     */
    private void deleteLabels(List<MailMessage> messages) throws SQLException {
        for (MailMessage message : messages) {
            DeleteBuilder<MessageLabel, Integer> deleteBuilder = messageLabelsDao.deleteBuilder();
            deleteBuilder.where().eq("message", message.getGeneratedId());
            deleteBuilder.delete();
        }
    }

    public String getAccount() {
        return account;
    }

    public Dao<MailMessage, Integer> getMailDao() {
        return getDao();
    }

    /**
     * The upper bound reported here is the chunk's bottom message id, while getLowerBoundId
     * reports the top id.
     */
    @Override
    public String getUpperBoundId() {
        return chunkBottomMessageId;
    }

    @Override
    public List<MailMessage> loadIdRange(String topId, String bottomId) {
        try {

            // Loads stored messages with ids from bottomId through topId inclusive, highest first,
            // then records which of them must not be updated.
            List<MailMessage> messages = getDao().query(buildRangeQuery(getDao().queryBuilder(), topId, bottomId));
            notMergedIds = collectNotMergedIds(messages);
            return messages;
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Cant get corresponding range", error);
        }
        // On a query error the range comes back empty, and notMergedIds keeps its value from the
        // previous call.
        return Collections.emptyList();
    }

    @Override
    public List<MailMessage> queryRange(MailMessage from, MailMessage to, List<MailMessage> newItems) {
        List<MailMessage> filtered = super.queryRange(from, to, newItems);
        // Applies the same bookkeeping as loadIdRange to the range the base class selected.
        notMergedIds = collectNotMergedIds(filtered);
        return filtered;
    }

    private Set<String> collectNotMergedIds(List<MailMessage> correspondingRange) {
        Set<String> affectedIds = new HashSet<>();
        try {
            QueryBuilder<MailThread, Integer> mailThreadQuery = threadsDao.queryBuilder();
            // The correlated chain matches a thread to the outer representation row and to the
            // outer message through that message's mail_thread_id.
            mailThreadQuery.where()
                    .raw(String.format("%s.%s = `%s`.`%s`", "mail_thread", "id", "mail_thread_representation", "mail_thread")).and()
                    .raw(String.format("%s.%s = `%s`.`%s`", "mail_thread", "_id", "mail_message", "mail_thread_id"));

            QueryBuilder<MailThreadRepresentation, Integer> representationQuery = representationsDao.queryBuilder();
            representationQuery.where()
                    .ne("changes", 0).and()
                    .exists(mailThreadQuery);

            // Selects ids in the given range whose thread has at least one representation with
            // nonzero changes. Those messages keep their stored state during this merge.
            QueryBuilder<MailMessage, Integer> queryBuilder = getDao().queryBuilder();
            GenericRawResults<String[]> rawResult = queryBuilder
                    .selectColumns("_id")
                    .where()
                    .in("_id", MailMessage.extractIds(correspondingRange)).and()
                    .exists(representationQuery).queryRaw();
            // The raw results hold a database cursor, so they are closed in finally even when
            // iteration fails.
            try {
                for (Iterator<String[]> iter = rawResult.iterator(); iter.hasNext(); ) {
                    affectedIds.add(iter.next()[0]);
                }
            } finally {
                try {
                    rawResult.close();
                } catch (IOException e) {
                    log.e("Error while closing result iterator", e);
                }
            }
            if(!affectedIds.isEmpty()) {
                log.d("Mails with ids " +
                        affectedIds +
                        " will not be merged");
            }
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Cannot select affected mails ids", error);
        }
        // After an error, the ids gathered so far, possibly none, are returned, so updates go
        // ahead for everything else.
        return affectedIds;
    }

    @Override
    public String getIdOf(MailMessage element) {
        return element.getId();
    }

    public Dao<MessageLabel, Integer> getMessageLabelsDao() {
        return messageLabelsDao;
    }

    @Override
    public String getLowerBoundId() {
        return chunkTopMessageId;
    }

    /**
     * Any query error is reported as absent, which makes onElementAdded drop the element after a
     * failed insert.
     */
    public boolean hasElement(MailMessage element) {
        log.v("hasElement " + element);
        try {
            List<MailMessage> messages =
                    getDao().queryBuilder().where()
                            .eq("_id", element.getId()).and()
                            .eq("account", account)
                            .query();
            return messages.size() != 0;
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Unable to query element", error);
            return false;
        }
    }

    /**
     * A zero mask returns false without building a bitmask. Otherwise the result is true only if
     * isBitSet reports 2, 4 or 8.
     */
    protected boolean hasLocalChanges(MailMessage m) {
        boolean hasChanges = (m.getLocalChangesBitmask() != 0);
        if (hasChanges) {
            ChangesBitmask bitmask = new ChangesBitmask.Builder(
                    m.getLocalChangesBitmask()).build();
            hasChanges = bitmask.isBitSet(2)
                    || bitmask.isBitSet(4)
                    || bitmask.isBitSet(8);
        }
        return hasChanges;
    }

    @Override
    public void mapFrom(MailMessage from, MailMessage to) {
        mapper.map(from, to);
    }

    @Override
    public void onElementAdded(MailMessage element, int changesMask) {
        try {
            // hasContent is filled in before the insert, so the new row records whether content
            // for this message was already stored.
            element.setHasContent(hasContent(element));
            getDao().create(element);
            messageLabelsDao.create(element.getLabels());
            // addedCount grows only after both the message and its labels were created.
            ++addedCount;
            log.d("onElementAdded : " + element);
        } catch (SQLException | org.sqlite.database.SQLException e) {
            log.v("unable to insert " + element + ", element.getSyncInfoId ==" + element.getId() + ",account = " + element.getAccountName(), e);
            if (hasElement(element)) {
                updateExisting(element, changesMask);
            }
        }
    }

    /**
     * Reloads the stored instance so onElementUpdated receives the real old row; the notMergedIds
     * check still applies there.
     */
    private void updateExisting(MailMessage element, int changesMask) {
        try {
            MailMessage oldInstance = getDao().queryBuilder().where().eq("_id", element.getId()).and().eq("account", account).queryForFirst();
            if (oldInstance != null) {
                log.d("Updating message with local changes: " + oldInstance.getLocalChangesBitmask() + " to changes: " + element.getLocalChangesBitmask());
                onElementUpdated(element, oldInstance, changesMask);
            }
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("unable to update " + element
                    + ", element.getSyncInfoId ==" + element.getId()
                    + ",account = " + element.getAccountName(), error);
        }
    }

    @Override
    public void onElementUpdated(MailMessage element, MailMessage old, int changesMask) {
        log.d("onElementChanged new: " + element);
        log.d("onElementChanged old: " + old);
        // Messages of threads with pending representation changes are left as stored.
        if (!notMergedIds.contains(element.getId())) {
            super.onElementUpdated(element, old, changesMask);
        }
    }

    protected int deleteMessages(List<MailMessage> messagesForDelete) throws SQLException {
        int deleted = 0;
        if (!messagesForDelete.isEmpty()) {
            // Example: 6000 messages are deleted in portions of 2500, 2500 and 1000, with each
            // portion's labels removed before the messages themselves.
            for (List<MailMessage> portion : CollectionUtils.partition(messagesForDelete, 2500)) {
                deleteLabels(portion);
                deleted += getDao().delete(portion);
            }
        }

        return deleted;
    }

    /**
     * Example: top "500" and bottom "200" select ids from 200 through 500 inclusive within the
     * selection and account, highest first.
     */
    protected PreparedQuery<MailMessage> buildRangeQuery(QueryBuilder<MailMessage, Integer> queryBuilder, String top, String bottom) throws SQLException {
        return queryBuilder
                .orderBy("_id", false)
                .where()
                .raw(buildSelection().getStatement())
                .and().eq("account", account).and()
                .le("_id", top)
                .and().ge("_id", bottom)
                .prepare();
    }

    @Override
    protected PreparedQuery<MailMessage> buildQuery(QueryBuilder<MailMessage, Integer> queryBuilder, MailMessage top, MailMessage bottom, List<MailMessage> newItems) throws SQLException {
        // Entity-based ranges are turned into the same id range, using the ids of the top and
        // bottom messages.
        return buildRangeQuery(queryBuilder, top.getId(), bottom.getId());
    }

    protected int removeAll() {
        try {
            log.d("removeAll() selection:" + buildSelection().getStatement());

            // applyFilters keeps rows with changes flag 16, 4 or 256 out of the candidates, and
            // the loop below further spares messages with local changes.
            Where<MailMessage, Integer> where = applyFilters(getDao().queryBuilder());

            // Messages with local changes are kept
            List<MailMessage> messagesForDelete = new ArrayList<>();
            for (MailMessage message : where.query()) {
                if (!hasLocalChanges(message)) {
                    messagesForDelete.add(message);
                }
            }

            return deleteMessages(messagesForDelete);
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Unable to remove all", error);
            return 0;
        }
    }

    @Override
    public int removeBottomTail(MailMessage bottom) {
        try {
            log.d("removeBottom element: " + bottom);
            // With a null bottom every filtered message is a candidate; otherwise only ids below
            // the bottom message's id are.
            Where<MailMessage, Integer> deleteQuery = applyFilters(getDao().queryBuilder().orderBy("_id", false));
            if (bottom != null){
                deleteQuery.and().lt("_id", bottom.getId()).query();
            }
            List<MailMessage> query = deleteQuery.query();
            List<MailMessage> messagesForDelete = new ArrayList<>();
            for (MailMessage message : query) {
                if (!hasLocalChanges(message)) {
                    messagesForDelete.add(message);
                }
            }
            return deleteMessages(messagesForDelete);
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Unable to remove bottom", error);
            return 0;
        }
    }

    @Override
    public int removeBelowId(String id) {
        try {
            List<MailMessage> messagesForDelete = new ArrayList<>();
            // Deletes filtered messages with ids below the given id, except those with local
            // changes.
            for (MailMessage message : applyFilters(getDao().queryBuilder().orderBy("_id", false))
                    .and().lt("_id", id).query()) {
                if (!hasLocalChanges(message)) {
                    messagesForDelete.add(message);
                }
            }
            return deleteMessages(messagesForDelete);
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Unable to remove bottom", error);
            return 0;
        }
    }

    @Override
    public int countInRange(String top, String bottom, boolean removeTop) {
        try {
            List<MailMessage> messagesForDelete = new ArrayList<>();
            Where<MailMessage, Integer> where = getDao().queryBuilder()
                    .orderBy("_id", false)
                    .where().raw(buildSelection().getStatement())
                    .and()
                    .eq("account", account)
                    .and().ge("_id", bottom);
            if (removeTop) {
                where.and().le("_id", top);
            } else {
                where.and().lt("_id", top);
            }

            for (MailMessage message : where.query()) {
                if (!hasLocalChanges(message)) {
                    messagesForDelete.add(message);
                }
            }
            return deleteMessages(messagesForDelete);
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Unable to remove delta", error);
            return 0;
        }
    }

    @Override
    public int removeTopTail(MailMessage top) {
        try {
            log.d("removeTop element: " + top);
            Where<MailMessage, Integer> queryBuilder = applyFilters(getDao().queryBuilder());
            if (top != null) {
                queryBuilder.and().gt("_id", top.getId());
            }
            // Candidates go straight to deleteMessages without the hasLocalChanges check used on
            // the bottom side. With a null top, every filtered message is removed.
            return deleteMessages(queryBuilder.query());
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Unable to remove top", error);
            return 0;
        }
    }

    @Override
    public int removeAboveId(String id) {
        try {
            // Like removeTopTail, this deletes every filtered message with an id above the given
            // one.
            return deleteMessages(applyFilters(getDao().queryBuilder())
                    .and().gt("_id", id).query());
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Unable to remove top", error);
            return 0;
        }
    }

    @Override
    public ContentMerger.Range getRangeType() {
        // Example: both chunk ids set gives ID, while a null top or bottom gives ENTITY.
        return chunkBottomMessageId == null || chunkTopMessageId == null ? ContentMerger.Range.ENTITY : ContentMerger.Range.ID;
    }

    @Override
    public long countAll() {
        try {
            // Counts within the selection and account without the changes-flag conditions; on
            // error it falls back to the base class count.
            return getDao().queryBuilder().where().raw(buildSelection().getStatement()).and().eq("account", account).countOf();
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Unable to query dataset", error);
            return super.countAll();
        }
    }

    @Override
    public void onElementsRemoved(List<MailMessage> elements, int changesMask) {
        // Only the ids of messages without local changes are collected for deletion, yet
        // removedCount still grows by the full input size.
        List<String> querying = new ArrayList<>();
        for (MailMessage element : elements) {
            if (!hasLocalChanges(element)) {
                log.v("hasMoveLocalChanges id=" + element.getId());
                querying.add(element.getId());
            }

            log.d("onElementsDeleted: " + element);
        }
        try {
            log.d("onElementsDeleted : " + Arrays.toString(elements.toArray()));
            log.d("onElementsDeleted filtered: " + Arrays.toString(querying.toArray()));

            deleteMessages(getDao().queryBuilder()
                    .where().in("_id", querying).and().eq("account", account)
                    .query());
            removedCount += elements.size();
        } catch (SQLException | org.sqlite.database.SQLException error) {
            log.e("Unable to delete messages", error);
        }
    }

    /**
     * Example: changes 20 has flag 16 set (20 & 16 = 16), so the row is excluded, while changes 1
     * passes all three tests. This relies on SQLite giving & higher precedence than !=.
     */
    protected Where<MailMessage, Integer> applyFilters(QueryBuilder<MailMessage, Integer> where) throws SQLException {
        return where.where()
                    .raw(buildSelection().getStatement()).and()
                .raw(changesMask16Filter()).and()
                .raw(changesMask4Filter()).and()
                .raw(changesMask256Filter()).and()
                    .eq("account", account);
    }

    protected String changesMask16Filter() throws SQLException {
        // Each mask helper builds a throwaway Where only to render its raw condition as a SQL
        // string.
        final Where<MailMessage, Integer> where = getDao().queryBuilder().where()
                .raw("changes & " + 16 + " != " + 16);
        return where.getStatement();
    }

    protected String changesMask4Filter() throws SQLException {
        final Where<MailMessage, Integer> where = getDao().queryBuilder().where()
                .raw("changes & " + 4 + " != " + 4);
        return where.getStatement();
    }

    protected String changesMask256Filter() throws SQLException {
        final Where<MailMessage, Integer> where = getDao().queryBuilder().where()
                .raw("changes & " + 256 + " != " + 256);
        return where.getStatement();
    }

}
