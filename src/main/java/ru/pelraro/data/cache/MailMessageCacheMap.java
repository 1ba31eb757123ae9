/*
 * Caches mail messages by generated integer id and keeps three views in step: the base indexed
 * cache, a map from account to folder id to a sorted message list, and a map from account plus
 * server message id to the folder where the message was last filed. putInternal and removeInternal
 * update all three views. updateInternal first moves a message whose folder changed, then removes
 * it and puts it back so every view matches its new state. MailMessageIndexHolder provides the
 * field indexes used to look messages up by account, folder, thread, flags, date, text and
 * transaction category. clear empties all of it and tells observers of the profile's message
 * content URI that the data is invalid.
 */
package ru.pelraro.data.cache;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.cmd.database.OutboxMessageComparator;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.datastructures.SortedList;

@LogConfig(logLevel = Level.V, logTag = "MailMessageCacheMap")
public class MailMessageCacheMap extends BaseIndexedCache<MailMessage, Integer> {

    private static final Log log = Log.getLog(MailMessageCacheMap.class);
    /**
     * Maps account name to folder id to the messages in that folder. Lists are created on first
     * put and stay in the map after they become empty.
     */
    private final Map<String, Map<Long, SortedList<MailMessage>>> accountFolders = new HashMap<>();
    /**
     * Keyed by account and server message id. Only messages with a non-null id get an entry, and
     * each entry pairs the message object with the folder it was last filed under.
     */
    private final Map<MessageKey, MessageChanges> messageChanges = new HashMap<>();
    private final FoldersCache folders;

    public MailMessageCacheMap(MailboxContext mailboxContext, ResourceObservable resourceObservable, FoldersCache folders) {
        super(mailboxContext, resourceObservable, new MailMessageIndexHolder());
        this.folders = folders;
    }

    /**
     * Returns the folder's list, creating and registering it on first use so callers can add to it
     * without a null check. Outbox lists are ordered by OutboxMessageComparator, and other lists
     * use SortedList's default ordering.
     */
    private SortedList<MailMessage> getOrCreateFolderList(final Map<Long, SortedList<MailMessage>> accountAllFolders, final long folder) {
        SortedList<MailMessage> list = accountAllFolders.get(folder);
        if (list == null) {
            if (ContextualMailBoxFolder.isOutbox(folder)) {
                list = new SortedList<>(new OutboxMessageComparator());
            } else {
                list = new SortedList<>();
            }

            accountAllFolders.put(folder, list);
        }

        return list;
    }

    /**
     * Moves a message between folder lists when its current folder differs from the folder
     * recorded at its last put or commit. The change record is found with the caller's account,
     * but the folder map comes from the recorded account. Messages without a server id have no
     * change record, so nothing happens for them.
     */
    private void moveChangedMessage(String account, String id) {
        if (id == null) {
            return;
        }
        MessageChanges messageChanges = this.messageChanges.get(new MessageKey(account, id));
        if (messageChanges != null && messageChanges.isFolderChanged()) {
            Map<Long, SortedList<MailMessage>> accountAllFolders = accountFolders.get(messageChanges.getInitialValue().getAccount());
            if (accountAllFolders == null) {
                return;
            }

            SortedList<MailMessage> initialList = accountAllFolders.get(messageChanges.getInitialValue().getFolderId());
            if (initialList != null) {
                // The old folder list was filled with this same object in putInternal, so the
                // object is removed from it even though its folder field now holds the new value.
                initialList.remove(messageChanges.getCurrentValue());
            }
            getOrCreateFolderList(accountAllFolders, messageChanges.getCurrentValue().getFolderId()).add(messageChanges.getCurrentValue());
            // Copies the new folder into the recorded value so that a repeated call does not move
            // the message again.
            messageChanges.commit();
        }
    }

    @Override
    public MailMessage get(Integer id) {
        return super.get(id);
    }

    /**
     * Looks up by account and server id through the change map instead of the generated-id index.
     * Returns null if the message was never put with a non-null id or has since been removed.
     */
    @Nullable
    public MailMessage findMessage(String account, String messageId) {
        MessageChanges changes = messageChanges.get(new MessageKey(account, messageId));
        return changes != null ? changes.currentValue : null;
    }

    /**
     * Adds the message to its account and folder list, then to the change map if it has a server
     * id, then to the base cache. A second put with the same server id replaces the change record,
     * which resets the recorded folder to the message's current one.
     */
    @Override
    protected void putInternal(Integer generatedId, MailMessage mailMessage) {
        Map<Long, SortedList<MailMessage>> accountAllFolders = accountFolders.get(mailMessage.getAccountName());
        if (accountAllFolders == null) {
            accountAllFolders = new HashMap<>();
            accountFolders.put(mailMessage.getAccountName(), accountAllFolders);
        }

        getOrCreateFolderList(accountAllFolders, mailMessage.getFolderId()).add(mailMessage);
        if (mailMessage.getId() != null) {
            messageChanges.put(new MessageKey(mailMessage.getAccountName(), mailMessage.getId()),
                    new MessageChanges(new MessageInitialValue(mailMessage.getAccountName(), mailMessage.getFolderId(), mailMessage.getMailThreadId()), mailMessage));
        }

        super.putInternal(generatedId, mailMessage);
    }

    @Override
    protected void removeInternal(Integer mailMessageId) {
        // The stored message is read before delegating because the base removal makes it
        // unreachable. It is needed to drop the change record and to find the folder list for its
        // current folder id.
        MailMessage mailMessage = super.get(mailMessageId);
        if (mailMessage != null) {
            if (mailMessage.getId() != null) {
                messageChanges.remove(new MessageKey(mailMessage.getAccountName(), mailMessage.getId()));
            }
            Map<Long, SortedList<MailMessage>> accountAllFolders = accountFolders.get(mailMessage.getAccountName());
            if (accountAllFolders != null) {
                SortedList<MailMessage> list = accountAllFolders.get(mailMessage.getFolderId());
                if (list != null) {
                    list.remove(mailMessage);
                }
            }
        }
        super.removeInternal(mailMessageId);
    }

    @Override
    protected void updateInternal(MailMessage mailMessage) {
        // The order matters. The base update runs first, then any pending folder move is applied
        // while the old change record still exists, and only after that are the record and list
        // entry dropped and rebuilt by remove and put. If remove ran before the move, the recorded
        // initial folder would be gone and the move would find nothing.
        super.updateInternal(mailMessage);
        moveChangedMessage(mailMessage.getAccountName(), mailMessage.getId());
        removeInternal(mailMessage.getGeneratedId());
        putInternal(mailMessage.getGeneratedId(), mailMessage);
    }

    @Override
    public void clear() {
        // The local structures and the base cache are emptied before the invalidation is sent, so
        // observers reacting to it see an empty cache. The URI is built from the profile login at
        // notification time.
        accountFolders.clear();
        messageChanges.clear();

        super.clear();
        notifyBuilderInvalidated(new SimpleCacheImpl.UriBuilder() {
            @Override
            public Uri getUri() {
                return MailMessage.getContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }

    @Override
    protected void notifyUpdated() {
        // Reports changes on the same login-specific message URI that clear invalidates.
        notifyBuilderChanged(new SimpleCacheImpl.UriBuilder() {
            @Override
            public Uri getUri() {
                return MailMessage.getContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }

    @Override
    public String toString() {
        return "MailMessageCacheMap{" +
                "mTree=" + Arrays.toString(accountFolders.entrySet().toArray()) +
                '}';
    }

    /**
     * Records where a message was filed when it was last put or committed. The account is fixed,
     * while folder and thread are advanced by commit.
     */
    private static class MessageInitialValue {
        long folderId;
        final String account;
        String threadId;

        private MessageInitialValue(String account, long folderId, String threadId) {
            this.folderId = folderId;
            this.account = account;
            this.threadId = threadId;
        }

        public String getAccount() {
            return account;
        }

        public long getFolderId() {
            return folderId;
        }

        public void setFolderId(long folderId) {
            this.folderId = folderId;
        }

        public void setThreadId(String threadId) {
            this.threadId = threadId;
        }
    }

    /**
     * Pairs the message object given to putInternal with its recorded placement. Because the
     * object is held directly, later changes to its folder field show up in isFolderChanged.
     */
    private static class MessageChanges {
        private final MessageInitialValue initialValue;
        private final MailMessage currentValue;

        private MessageChanges(MessageInitialValue initialValue, MailMessage currentValue) {
            this.initialValue = initialValue;
            this.currentValue = currentValue;
        }

        public MailMessage getCurrentValue() {
            return currentValue;
        }

        public MessageInitialValue getInitialValue() {
            return initialValue;
        }

        /**
         * Example: recorded folder 0 and current folder 5 give true until commit copies 5 into the
         * recorded value.
         */
        public boolean isFolderChanged() {
            return initialValue.getFolderId() != currentValue.getFolderId();
        }

        public void commit() {
            initialValue.setFolderId(currentValue.getFolderId());
            initialValue.setThreadId(currentValue.getMailThreadId());
        }
    }

    /**
     * Composite key of account and server message id. Both parts must be non-null, because equals
     * and hashCode dereference them.
     */
    private static class MessageKey {
        private final String account;
        private final String messageId;

        private MessageKey(@NotNull String account, @NotNull String messageId) {
            this.account = account;
            this.messageId = messageId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MessageKey that = (MessageKey) o;

            if (!account.equals(that.account)) return false;
            return messageId.equals(that.messageId);
        }

        @Override
        public int hashCode() {
            // Combines both parts with the usual multiplier of 31, so the same message id in two
            // accounts usually hashes to different buckets.
            int result = messageId.hashCode();
            result = 31 * result + account.hashCode();
            return result;
        }
    }

    /**
     * Builds thirteen field indexes: hash indexes for exact-match attributes, Patricia trie
     * indexes for subject, snippet, sender and recipients, and an equals-or-greater index for
     * dates. Messages without a server id are never indexed or unindexed by these methods.
     */
    public static class MailMessageIndexHolder extends BaseIndexHolder<Integer, MailMessage> {

        public MailMessageIndexHolder() {
            super();
            getIndexes().put(CacheIndexField.accountField, new HashMapIndex<String, MailMessage>());
            getIndexes().put(CacheIndexField.subjectField, new PatriciaTrieIndex<MailMessage>());
            getIndexes().put(CacheIndexField.snippetField, new PatriciaTrieIndex<MailMessage>());
            getIndexes().put(CacheIndexField.fromField, new PatriciaTrieIndex<MailMessage>());
            getIndexes().put(CacheIndexField.toField, new PatriciaTrieIndex<MailMessage>());
            getIndexes().put(CacheIndexField.folderField, new HashMapIndex<Long, MailMessage>());
            getIndexes().put(CacheIndexField.threadField, new HashMapIndex<String, MailMessage>());
            getIndexes().put(CacheIndexField.isNewField, new HashMapIndex<Boolean, MailMessage>());
            getIndexes().put(CacheIndexField.isMarkedField, new HashMapIndex<Boolean, MailMessage>());
            getIndexes().put(CacheIndexField.hasAttachField, new HashMapIndex<Boolean, MailMessage>());
            getIndexes().put(CacheIndexField.bodyField, new HashMapIndex<String, MailMessage>());
            getIndexes().put(CacheIndexField.dateField, new EqualsAndGreaterIndex<Date, MailMessage>());
            getIndexes().put(CacheIndexField.transactionCategoryField, new HashMapIndex<MailItemTransactionCategory, MailMessage>());
        }

        /**
         * Copy constructor used by copy(). It fills each of the thirteen indexes from the source
         * index's own copy().
         */
        private MailMessageIndexHolder(MailMessageIndexHolder copyFrom) {
            super();
            getIndexes().put(CacheIndexField.accountField, copyFrom.getIndex(CacheIndexField.accountField).copy());
            getIndexes().put(CacheIndexField.subjectField, copyFrom.getIndex(CacheIndexField.subjectField).copy());
            getIndexes().put(CacheIndexField.snippetField, copyFrom.getIndex(CacheIndexField.snippetField).copy());
            getIndexes().put(CacheIndexField.fromField, copyFrom.getIndex(CacheIndexField.fromField).copy());
            getIndexes().put(CacheIndexField.toField, copyFrom.getIndex(CacheIndexField.toField).copy());
            getIndexes().put(CacheIndexField.folderField, copyFrom.getIndex(CacheIndexField.folderField).copy());
            getIndexes().put(CacheIndexField.threadField, copyFrom.getIndex(CacheIndexField.threadField).copy());
            getIndexes().put(CacheIndexField.isNewField, copyFrom.getIndex(CacheIndexField.isNewField).copy());
            getIndexes().put(CacheIndexField.isMarkedField, copyFrom.getIndex(CacheIndexField.isMarkedField).copy());
            getIndexes().put(CacheIndexField.hasAttachField, copyFrom.getIndex(CacheIndexField.hasAttachField).copy());
            getIndexes().put(CacheIndexField.bodyField, copyFrom.getIndex(CacheIndexField.bodyField).copy());
            getIndexes().put(CacheIndexField.dateField, copyFrom.getIndex(CacheIndexField.dateField).copy());
            getIndexes().put(CacheIndexField.transactionCategoryField, copyFrom.getIndex(CacheIndexField.transactionCategoryField).copy());
        }

        /**
         * Indexes the non-text fields. Search text, plus categories derived from official status
         * or labels, are indexed only when the message has a mailbox search object. One message
         * can therefore appear under several transaction categories: FEES for official mail, one
         * for each recognised label, and its own category.
         */
        private void indexByAttributes(MailMessage mailMessage) {
            if (mailMessage.getId() != null) {
                addToIndex(CacheIndexField.accountField, mailMessage.getAccountName(), mailMessage);
                addToIndex(CacheIndexField.folderField, mailMessage.getFolderId(), mailMessage);
                addToIndex(CacheIndexField.isNewField, mailMessage.isUnread(), mailMessage);
                addToIndex(CacheIndexField.isMarkedField, mailMessage.isFlagged(), mailMessage);
                addToIndex(CacheIndexField.hasAttachField, mailMessage.hasAttach(), mailMessage);

                if (mailMessage.getMailboxSearch() != null) {
                    if (!TextUtils.isEmpty(mailMessage.getMailboxSearch().getSearchText())) {
                        addToIndex(CacheIndexField.bodyField, mailMessage.getMailboxSearch().getSearchText(), mailMessage);
                    }

                    if (mailMessage.isOfficial() || mailMessage.isOfficialNewsletter()) {
                        addToIndex(CacheIndexField.transactionCategoryField, MailItemTransactionCategory.FEES, mailMessage);
                    }

                    if (!mailMessage.getLabels().isEmpty()) {
                        for (MessageLabel messageLabel : mailMessage.getLabels()) {
                            MailItemTransactionCategory category = labelToCategory(messageLabel);
                            if (category != null) {
                                addToIndex(CacheIndexField.transactionCategoryField, category, mailMessage);
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(mailMessage.getMailThreadId())) {
                    addToIndex(CacheIndexField.threadField, mailMessage.getMailThreadId(), mailMessage);
                }

                Date date = mailMessage.getDate();
                if (date != null) {
                    // Truncates the date to local midnight with the deprecated year, month and day
                    // constructor so that all messages from one day share a key. A message at
                    // 14:35 is indexed under 00:00 of that day, and removal must build the same
                    // key.
                    Date roundedToDays = new Date(date.getYear(), date.getMonth(), date.getDate());
                    addToIndex(CacheIndexField.dateField, roundedToDays, mailMessage);
                }

                MailItemTransactionCategory category = mailMessage.getTransactionCategory();
                if (category != null) {
                    addToIndex(CacheIndexField.transactionCategoryField, category, mailMessage);
                }
            }
        }

        /**
         * Indexes the free-text fields into the trie indexes. This is kept separate from attribute
         * indexing because addHolders refreshes attributes only.
         */
        private void indexByText(MailMessage mailMessage) {
            if (mailMessage.getId() != null) {
                addToIndex(CacheIndexField.subjectField, mailMessage.getSubject(), mailMessage);
                addToIndex(CacheIndexField.snippetField, mailMessage.getSnippet(), mailMessage);
                addToIndex(CacheIndexField.fromField, mailMessage.getFrom(), mailMessage);
                addToIndex(CacheIndexField.toField, mailMessage.getTo(), mailMessage);
            }
        }

        /**
         * Maps a label name to a category by upper-casing it with Locale.ROOT, so "fees" becomes
         * FEES whatever the device locale is. An empty name gives null, and a name that matches no
         * constant is logged and also gives null, so callers simply skip it.
         */
        private MailItemTransactionCategory labelToCategory(MessageLabel messageLabel) {
            MailItemTransactionCategory category = null;
            try {
                String categoryName = messageLabel.getLabel();
                if (TextUtils.isEmpty(categoryName)) {
                    return null;
                }
                category = MailItemTransactionCategory.valueOf(categoryName.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                log.e("wrong category name for label", e);
            }
            return category;
        }

        /**
         * Removes the given generated ids from the nine attribute indexes. The four text indexes
         * are left unchanged.
         */
        private void removeIds(Collection<Integer> toRemove) {
            removeByIds(CacheIndexField.threadField, toRemove);
            removeByIds(CacheIndexField.accountField, toRemove);
            removeByIds(CacheIndexField.isMarkedField, toRemove);
            removeByIds(CacheIndexField.isNewField, toRemove);
            removeByIds(CacheIndexField.hasAttachField, toRemove);
            removeByIds(CacheIndexField.bodyField, toRemove);
            removeByIds(CacheIndexField.folderField, toRemove);
            removeByIds(CacheIndexField.dateField, toRemove);
            removeByIds(CacheIndexField.transactionCategoryField, toRemove);
        }

        /**
         * Reverses both indexing methods. Every key is recomputed from the message's current field
         * values, so an entry is found only if those values are the ones it was indexed with.
         */
        private void unindexMessage(MailMessage mailMessage) {
            if (mailMessage.getId() != null) {
                removeFromIndex(CacheIndexField.accountField, mailMessage.getAccountName(), mailMessage);
                removeFromIndex(CacheIndexField.subjectField, mailMessage.getSubject(), mailMessage);
                removeFromIndex(CacheIndexField.snippetField, mailMessage.getSnippet(), mailMessage);
                removeFromIndex(CacheIndexField.fromField, mailMessage.getFrom(), mailMessage);
                removeFromIndex(CacheIndexField.toField, mailMessage.getTo(), mailMessage);
                removeFromIndex(CacheIndexField.folderField, mailMessage.getFolderId(), mailMessage);
                removeFromIndex(CacheIndexField.isNewField, mailMessage.isUnread(), mailMessage);
                removeFromIndex(CacheIndexField.isMarkedField, mailMessage.isFlagged(), mailMessage);
                removeFromIndex(CacheIndexField.hasAttachField, mailMessage.hasAttach(), mailMessage);

                if (mailMessage.getMailboxSearch() != null) {
                    if (!TextUtils.isEmpty(mailMessage.getMailboxSearch().getSearchText())) {
                        removeFromIndex(CacheIndexField.bodyField, mailMessage.getMailboxSearch().getSearchText(), mailMessage);
                    }

                    if (mailMessage.isOfficial() || mailMessage.isOfficialNewsletter()) {
                        removeFromIndex(CacheIndexField.transactionCategoryField, MailItemTransactionCategory.FEES, mailMessage);
                    }

                    if (!mailMessage.getLabels().isEmpty()) {
                        for (MessageLabel messageLabel : mailMessage.getLabels()) {
                            MailItemTransactionCategory category = labelToCategory(messageLabel);
                            if (category != null) {
                                removeFromIndex(CacheIndexField.transactionCategoryField, category, mailMessage);
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(mailMessage.getMailThreadId())) {
                    removeFromIndex(CacheIndexField.threadField, mailMessage.getMailThreadId(), mailMessage);
                }

                Date date = mailMessage.getDate();
                if (date != null) {
                    // Same day-truncated key as used when indexing.
                    Date roundedToDays = new Date(date.getYear(), date.getMonth(), date.getDate());
                    removeFromIndex(CacheIndexField.dateField, roundedToDays, mailMessage);
                }

                if (mailMessage.getTransactionCategory() != null) {
                    removeFromIndex(CacheIndexField.transactionCategoryField, mailMessage.getTransactionCategory(), mailMessage);
                }
            }
        }

        @Override
        public IndexHolder<Integer, MailMessage> copy() {
            return new MailMessageIndexHolder(this);
        }

        @Override
        public void addHolders(Collection<CacheObjectHolder<Integer, MailMessage>> holders) {
            // Bulk path. It first drops every given id from the attribute indexes by id, which
            // needs no old field values, then indexes attributes from the new items. Text indexes
            // are not refreshed here.
            List<Integer> toRemove = new ArrayList<>();
            List<MailMessage> toAdd = new ArrayList<>();
            for (CacheObjectHolder<Integer, MailMessage> holder : holders) {
                toRemove.add(holder.getId());
                toAdd.add(holder.getItem());
            }
            removeIds(toRemove);

            for (MailMessage newItem : toAdd) {
                indexByAttributes(newItem);
            }
        }

        @Override
        public Integer evaluate(MailMessage object) {
            return object.getGeneratedId();
        }

        @Override
        public void put(MailMessage object) {
            // A single put indexes both the attributes and the text fields.
            indexByAttributes(object);
            indexByText(object);
        }

        @Override
        public void remove(MailMessage object) {
            unindexMessage(object);
        }
    }
}
