/*
 * Extends the single-folder merger so that every message change it makes during a merge is also
 * kept as an event. Inserts, changes and deletes are appended to a list that callers read through
 * getEvents and replay with a MergeEvent.Visitor. At merge start the newest known message id is
 * read from the message and representation tables into KnownMessagesManager. Each insert is then
 * tagged as above all, below the newest or unknown, depending on that snapshot. Merge finish
 * clears the snapshot, so inserts outside a start/finish pair get an unknown position.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "ObservableMessagesMergerDelegate")
public class ObservableMessagesMergerDelegate extends SingleFolderMessagesMergerDelegate {
    private static final Log logger = Log.getLog(ObservableMessagesMergerDelegate.class);

    private final Dao<MailMessage, Integer> mailDao;
    private final Dao<MailThreadRepresentation, Integer> representationsDao;
    private final Dao<MailThread, Integer> threadsDao;
    /**
     * Appended under the instance lock in arrival order; getEvents exposes it as a read-only view,
     * not a copy.
     */
    private final List<MergeEvent<MailMessage>> events = new LinkedList<>();
    /**
     * Holds the top message id captured at merge start; it is meaningful only between
     * onMergeStarted and onMergeFinished.
     */
    private final KnownMessagesManager knownMessages = new KnownMessagesManager();

    public ObservableMessagesMergerDelegate(Dao<MailMessage, Integer> mailDao,
                                            Dao<MailMessageContent, Integer> messageContentsDao,
                                            Dao<MailThreadRepresentation, Integer> representationsDao,
                                            Dao<MailThread, Integer> threadsDao,
                                            Dao<MessageLabel, Integer> messageLabelDao,
                                            String account,
                                            Long folderId,
                                            @Nullable String chunkIdTop,
                                            @Nullable String chunkIdBottom) {
        super(mailDao, messageContentsDao, representationsDao, threadsDao, messageLabelDao, account, folderId, chunkIdTop, chunkIdBottom);
        this.mailDao = mailDao;
        this.representationsDao = representationsDao;
        this.threadsDao = threadsDao;
    }

    /**
     * Logs the pair at verbose level, then appends the event while holding the instance lock, the
     * same lock used by the other record methods.
     */
    private void recordChange(MailMessage oldItem, MailMessage newItem) {
        logger.v(new LogBuilder("Changing.").addString("old_item", oldItem.toString()).addString("new_item", newItem.toString()).build());
        synchronized (this) {
            events.add(new ChangeEvent(oldItem, newItem));
        }
    }

    private void recordDelete(MailMessage item) {
        logger.v(new LogBuilder("Deleting.").addString("item", item.toString()).build());
        synchronized (this) {
            events.add(new DeleteEvent(item));
        }
    }

    private void recordInsert(MailMessage item, InsertPosition position) {
        logger.v(new LogBuilder("Inserting.").addString("position", position.toString()).addString("item", item.toString()).build());
        synchronized (this) {
            events.add(new InsertEvent(item, position));
        }
    }

    /**
     * Combines the newest message row and the newest representation into one top id. Either query
     * returns null on SQLException, which counts the same as an empty table.
     */
    private void refreshKnownMessages() {
        MailMessage topMessage = queryTopMessage();
        MailThreadRepresentation representation = queryTopRepresentation();
        knownMessages.update(topMessage, representation);
    }

    @Nullable
    private MailThreadRepresentation queryTopRepresentation() {
        try {
            QueryBuilder<MailThread, Integer> threadsBuilder = threadsDao.queryBuilder();
            // Correlated EXISTS: a representation qualifies when its mail_thread column matches
            // the id of a thread that belongs to this account.
            threadsBuilder.where().eq("account", getAccount()).and()
                    .raw(String.format("%s = %s.%s", "id", "mail_thread_representation", "mail_thread"));

            return representationsDao.queryBuilder().orderBy("last", false).where()
                    .exists(threadsBuilder).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * The base class handles the insert first, and the position then depends on the snapshot from
     * onMergeStarted. With a snapshot top id of 150, a new id 151 gives ABOVE_ALL and an id 149
     * gives BELOW_NEWEST.
     */
    @Override
    public void onElementAdded(MailMessage val, int version) {
        super.onElementAdded(val, version);
        InsertPosition position;

        switch (knownMessages.getStatus()) {
            case NO_MESSAGES:
                position = InsertPosition.ABOVE_ALL;
                break;
            case HAS_MESSAGES:
                position = knownMessages.isTopmostNew(val) ? InsertPosition.ABOVE_ALL : InsertPosition.BELOW_NEWEST;
                break;
            // UNKNOWN status, meaning no merge has started since the last reset.
            default:
                position = InsertPosition.UNKNOWN;
        }
        recordInsert(val, position);
    }

    /**
     * The change is recorded before the base class applies it, whereas inserts are recorded after.
     */
    @Override
    public void onElementUpdated(MailMessage newVal, MailMessage oldVal, int version) {
        recordChange(oldVal, newVal);
        super.onElementUpdated(newVal, oldVal, version);
    }

    /**
     * A delete event is recorded for each message before the base deletion runs, so the events
     * exist even if the deletion then throws.
     */
    @Override
    protected int deleteMessages(List<MailMessage> messages) throws SQLException {
        for (MailMessage message : messages) {
            recordDelete(message);
        }
        return super.deleteMessages(messages);
    }

    /**
     * A tail trim with no bound element: nothing is deleted and no delete event is recorded.
     */
    protected int removeNothing() throws SQLException {
        return deleteMessages(Collections.<MailMessage>emptyList());
    }

    /**
     * Read-only view over the live list, so events recorded later also appear in it.
     */
    public List<MergeEvent<MailMessage>> getEvents() {
        return Collections.unmodifiableList(events);
    }

    /**
     * Returns the newest message for the account by _id across all folders, with no folder filter;
     * a subclass overrides the order. Returns null on SQLException.
     */
    @Nullable
    protected MailMessage queryTopMessage() {
        try {
            return mailDao.queryBuilder().orderBy("_id", false).where().eq("account", getAccount()).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    @Override
    public void onMergeFinished() {
        super.onMergeFinished();
        knownMessages.reset();
    }

    /**
     * The base class runs first, then the top snapshot is taken; later onElementAdded calls in
     * this merge compare against it.
     */
    @Override
    public void onMergeStarted(List<MailMessage> list) {
        super.onMergeStarted(list);
        refreshKnownMessages();
    }

    private static class KnownMessagesManager {
        @NonNull
        private KnownMessagesManager.MessagesStatus status = KnownMessagesManager.MessagesStatus.UNKNOWN;
        @Nullable
        private String topMessageId;

        /**
         * Null-tolerant maximum: returns the non-null value when only one is given, null when both
         * are null, and val2 on a tie.
         */
        private static <T extends Comparable<T>> T max(@Nullable T val1, @Nullable T val2) {
            if (val1 == null && val2 == null) {
                return null;
            } else if (val1 != null && val2 == null) {
                return val1;
            } else if (val1 == null) {
                return val2;
            } else {
                return val1.compareTo(val2) > 0 ? val1 : val2;
            }
        }

        @NonNull
        KnownMessagesManager.MessagesStatus getStatus() {
            return status;
        }

        /**
         * Ids are strings compared lexicographically, so id 99 counts as newer than 150. Returns
         * false when the id equals the current top id, because that message is already known.
         */
        boolean isTopmostNew(MailMessage message) {
            String newTop = max(message.getId(), topMessageId);
            return newTop.equals(message.getId()) && !(topMessageId != null && topMessageId.equals(message.getId()));
        }

        void reset() {
            topMessageId = null;
            status = KnownMessagesManager.MessagesStatus.UNKNOWN;
        }

        /**
         * Takes the larger of the message's mail message id and the representation's last message
         * id; for example, 200 and 180 give 200. Status is NO_MESSAGES only when both rows are
         * absent.
         */
        void update(@Nullable MailMessage topMessage, @Nullable MailThreadRepresentation topRepresentation) {
            String topMessageId = topMessage != null ? topMessage.getMailMessageId() : null;
            String topRepresentationId = topRepresentation != null ? topRepresentation.getLastMessageId() : null;

            this.topMessageId = max(topRepresentationId, topMessageId);
            status = topMessage == null && topRepresentation == null ? KnownMessagesManager.MessagesStatus.NO_MESSAGES : KnownMessagesManager.MessagesStatus.HAS_MESSAGES;
        }

        enum MessagesStatus {
            UNKNOWN,
            NO_MESSAGES,
            HAS_MESSAGES
        }
    }

    /**
     * Each event type pairs its items with the visitor callback it triggers; toString reports only
     * ids, for logging.
     */
    private static class InsertEvent implements MergeEvent<MailMessage> {
        private final MailMessage item;
        private final InsertPosition position;

        private InsertEvent(MailMessage item, InsertPosition position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void dispatch(MergeEvent.Visitor<MailMessage> visitor) {
            visitor.onItemInserted(item, position);
        }

        @Override
        public @NonNull
        String toString() {
            return new LogBuilder().addObject("InsertEvent").addString("itemId", this.item.getId()).addString("position", position.toString()).endObject().build();
        }
    }

    private static class ChangeEvent implements MergeEvent<MailMessage> {
        private final MailMessage oldItem;
        private final MailMessage newItem;

        private ChangeEvent(MailMessage oldItem, MailMessage newItem) {
            this.oldItem = oldItem;
            this.newItem = newItem;
        }

        @Override
        public void dispatch(MergeEvent.Visitor<MailMessage> visitor) {
            visitor.onItemChanged(oldItem, newItem);
        }

        @Override
        public @NonNull
        String toString() {
            return new LogBuilder().addObject("ChangeEvent").addString("itemId", this.oldItem.getId()).endObject().build();
        }
    }

    private static class DeleteEvent implements MergeEvent<MailMessage> {
        private final MailMessage item;

        private DeleteEvent(MailMessage item) {
            this.item = item;
        }

        @Override
        public void dispatch(MergeEvent.Visitor<MailMessage> visitor) {
            visitor.onItemDeleted(item);
        }

        @Override
        public @NonNull
        String toString() {
            return new LogBuilder().addObject("DeleteEvent").addString("itemId", this.item.getId()).endObject().build();
        }
    }
}
