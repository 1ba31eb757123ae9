/*
 * createDelegate wires the stored thread, representation and mail tables, the account, the folder
 * and the chunk's top and bottom message ids into a MergeThreadsDelegate, together with one of two
 * TransactionMetaDataMerger strategies chosen by the params' flag. The strategy decides two steps
 * of the merge: which delivery date and order links end up on the stored thread, and whether its
 * order items are replaced.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.logic.content.ContentMerger;

/**
 * Merges a chunk of threads into one folder's thread list (MergeThreadsDelegate). With
 * mergeTransactionMetaData the server's delivery date, order links and order items replace the
 * stored ones; without it the stored ones stay.
 */
public class MergeThreads extends MergeChunkToDb<MergeThreads.Params, MailThread, Integer> {

    public MergeThreads(Context context, Params params) {
        super(context, MailThread.class, params);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<?, MailThread> createDelegate(Dao<MailThread, Integer> dao) {
        Dao<MailThreadRepresentation, Integer> representationDao = getDao(MailThreadRepresentation.class);
        Dao<MailMessage, String> messageDao = getDao(MailMessage.class);
        Dao<OrderItemImpl, Integer> orderItemDao = getDao(OrderItemImpl.class);
        // The flag is read once per delegate; ServerTransactionMetaData needs the order item
        // table, StoredTransactionMetaData needs none.
        MergeThreadsDelegate.TransactionMetaDataMerger metaDataMerger = getParams().isMergeTransactionMetaData()
                ? new ServerTransactionMetaData(orderItemDao)
                : new StoredTransactionMetaData();
        return new MergeThreadsDelegate(dao, representationDao, messageDao, getParams().getAccount(),
                getParams().getFolderId(), getParams().getChunkTopMessageId(), getParams().getChunkBottomMessageId(),
                metaDataMerger);
    }

    /**
     * Takes the server's transaction metadata: its values, and its order items in place of the
     * stored ones.
     */
    static class ServerTransactionMetaData implements MergeThreadsDelegate.TransactionMetaDataMerger {

        private final Dao<OrderItemImpl, Integer> orderItemDao;

        ServerTransactionMetaData(Dao<OrderItemImpl, Integer> orderItemDao) {
            this.orderItemDao = orderItemDao;
        }

        @Override
        public void mergeMetaData(MailThread thread, MailThread oldThread) {
            // The three values are copied as the server sent them, a null included, onto the
            // stored thread.
            oldThread.setDeliveryDate(thread.getDeliveryDate());
            oldThread.setOrderUrl(thread.getOrderUrl());
            oldThread.setOrderShopUrl(thread.getOrderShopUrl());
        }

        @Override
        public void mergeOrderItems(Collection<OrderItemImpl> orderItems, MailThread thread) {
            try {
                // All stored items of the thread, matched by its generated id, are deleted before
                // the incoming ones are created, so an empty collection leaves the thread without
                // order items. Each item is linked to the thread before create.
                DeleteBuilder<OrderItemImpl, Integer> delete = orderItemDao.deleteBuilder();
                delete.where().eq(OrderItemImpl.COL_NAME_MAIL_THREAD, thread.getGeneratedId());
                delete.delete();
                for (OrderItemImpl item : orderItems) {
                    item.setMailThread(thread);
                    orderItemDao.create(item);
                }
            } catch (SQLException e) {
                // A database failure is rethrown unchecked, naming the thread's server id.
                throw new IllegalStateException("Cannot merge order items of thread " + thread.getId(), e);
            }
        }
    }

    /**
     * Keeps the stored transaction metadata and order items.
     */
    static class StoredTransactionMetaData implements MergeThreadsDelegate.TransactionMetaDataMerger {

        @Override
        public void mergeMetaData(MailThread thread, MailThread oldThread) {
            // the stored values stay
        }

        @Override
        public void mergeOrderItems(Collection<OrderItemImpl> orderItems, MailThread thread) {
            // the stored items stay
        }
    }

    public static class Params extends MergeChunkToDb.Params<MailThread> {

        private final long folderId;
        private final boolean mergeTransactionMetaData;

        public Params(List<MailThread> chunk, long folderId, String account, boolean deleteTopTail,
                      boolean deleteBottomTail, boolean mergeTransactionMetaData) {
            // The last two base arguments are passed as null for every MergeThreads.
            super(chunk, account, deleteTopTail, deleteBottomTail, null, null);
            this.folderId = folderId;
            this.mergeTransactionMetaData = mergeTransactionMetaData;
        }

        public long getFolderId() {
            return folderId;
        }

        public boolean isMergeTransactionMetaData() {
            return mergeTransactionMetaData;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass is used rather than instanceof, so a subclass of Params is never equal to a
            // Params; the base fields are compared first.
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return folderId == params.folderId && mergeTransactionMetaData == params.mergeTransactionMetaData;
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), folderId, mergeTransactionMetaData);
        }
    }
}
