/*
 * Merges the mail messages found by a mailbox search into the local store, using the shared mail
 * merge with a search-specific delegate. The delegate turns the MailboxSearch into an SQL
 * condition through SqlSearchQueryBuilder. That condition decides which stored rows take part in
 * the merge. During the merge the delegate keeps a stored snippet when the incoming one is empty.
 * When a message is replaced, it copies the search onto the stored message and refreshes that
 * object in the DAO cache.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.UpdatableObjectsCache;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.cmd.SqlSearchQueryBuilder;
import ru.pelraro.logic.content.ContentMerger;

public class MergeSearchMessages extends MergeMailItems<MailboxSearch> {

    public MergeSearchMessages(Context context, MergeMailItems.Params<MailboxSearch> mParams) {
        super(context, mParams);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<String, MailMessage> createDelegate(Dao<MailMessage, Integer> mRefreshDao) {
        Dao<MailThreadRepresentation, Integer> threadRepresentationDao = getDao(MailThreadRepresentation.class);
        Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
        Dao<MessageLabel, Integer> messageLabelDao = getDao(MessageLabel.class);
        return new MergerDelegate(mRefreshDao, getMessageContentDao(), threadRepresentationDao, threadDao,
                messageLabelDao, getParams().getAccount(), getParams().getContainerId());
    }

    static class MergerDelegate extends MailsMergerDelegate {
        private MailboxSearch mailboxSearch;

        public MergerDelegate(Dao<MailMessage, Integer> mailDao,
                              Dao<MailMessageContent, Integer> messageContentsDao,
                              Dao<MailThreadRepresentation, Integer> representationsDao,
                              Dao<MailThread, Integer> threadsDao,
                              Dao<MessageLabel, Integer> messageLabelsDao,
                              String mAccount,
                              MailboxSearch mailboxSearch) {
            super(mailDao,
                    messageContentsDao,
                    representationsDao,
                    threadsDao,
                    messageLabelsDao,
                    mAccount,
                    null,
                    null);
            this.mailboxSearch = mailboxSearch;
        }

        @NotNull
        @Override
        Where<MailMessage, Integer> buildSelection() throws SQLException {
            // A new builder is made on each call from the mail and label DAOs; the search walks it
            // as a visitor, and the Where it produces holds the search condition.
            SqlSearchQueryBuilder sqlSearchQueryBuilder = new SqlSearchQueryBuilder(
                    getMailDao(),
                    getMessageLabelsDao());
            return mailboxSearch
                    .acceptVisitor(sqlSearchQueryBuilder)
                    .getWhere();
        }

        @Override
        public void onElementUpdated(MailMessage newElement, MailMessage in,
                                     int position) {
            // An incoming message with no snippet keeps the stored one instead of blanking it,
            // while a non-empty incoming snippet always replaces it.
            if (TextUtils.isEmpty(newElement.getSnippet()) && !TextUtils.isEmpty(in.getSnippet())) {
                newElement.setSnippet(in.getSnippet());
            }
            super.onElementUpdated(newElement, in, position);
        }

        @Override
        protected PreparedQuery<MailMessage> buildQuery(QueryBuilder<MailMessage, Integer> qb,
                                                        MailMessage itemJust, MailMessage itemTo, List<MailMessage> mailItems)
                throws SQLException {
            // Reads stored rows in descending id order. It takes those matching the search
            // statement for this account with ids from itemTo up to itemJust. The conditions are
            // chained in order and end with an OR on the ids of mailItems, so incoming messages
            // already stored can be found too.
            return qb.orderBy("_id", false)
                    .where()
                    .raw(buildSelection().getStatement())
                    .and()
                    .eq("account", getAccount())
                    .and()
                    .le("_id", itemJust.getId())
                    .and()
                    .ge("_id", itemTo.getId())
                    .or()
                    .in("_id", MailMessage.extractIds(mailItems))
                    .prepare();
        }

        @Override
        public void onElementReplaced(MailMessage newElement, MailMessage existingElem,
                                             int position) {
            super.onElementReplaced(newElement, existingElem, position);
            // Only a non-null search is copied, so a message merged without one keeps the search
            // already stored on it.
            if (newElement.getMailboxSearch() != null) {
                existingElem.setMailboxSearch(newElement.getMailboxSearch());
                // The DAO's object cache must be an UpdatableObjectsCache for this cast to work.
                // Updating it under the row's generated id makes later reads of that row return
                // the object with the search set.
                final UpdatableObjectsCache cache = (UpdatableObjectsCache) getMailDao().
                        getObjectCache();
                final CacheObjectHolder holder = new CacheObjectHolder(existingElem.getGeneratedId(),
                        existingElem);
                cache.update(MailMessage.class, holder);
            }
        }
    }
}
