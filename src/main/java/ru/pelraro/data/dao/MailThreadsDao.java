/*
 * DAO for mail threads that makes each thread the owner of its representations and order items
 * before the base class handles the update. refresh reloads the given ids while bypassing the
 * cache and sends the result down the same path.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.OrderItemImpl;

public class MailThreadsDao extends UpdatableObjectsDao<MailThread, String> {

    public MailThreadsDao(ConnectionSource connectionSource, Class<MailThread> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    protected void notifyUpdated(Collection<MailThread> data) throws SQLException {
        synchronized (this) {
            for (MailThread item : data) {
                for (MailThreadRepresentation representation : item.getMailThreadRepresentations()) {
                    representation.setMailThread(item);
                }
                for (OrderItemImpl orderItem : item.getOrderItems()) {
                    orderItem.setMailThread(item);
                }
            }
            // The base notification runs only after every back-reference in the batch has been
            // set.
            super.notifyUpdated(data);
        }
    }

    @Override
    public void refresh(List<String> items) throws SQLException {
        // Freshly queried threads go through notifyUpdated, so they get their back-references set
        // and the base update handling, just like a normal update.
        notifyUpdated(queryIgnoreCacheByIds(items));
    }
}
