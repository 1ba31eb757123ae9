/*
 * DAO for thread representations that keeps the in-memory MailThread graph in step after the base
 * class handles deletes and updates. Deleted representations have their labels stripped from the
 * thread's copy and are removed from the thread's list. Updated representations have their labels
 * re-pointed at them, and their threads are pushed to the updatable cache. Both hooks run
 * synchronized on the DAO.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.UpdatableObjectsCache;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.ThreadLabel;

public class MailThreadRepresentationDao extends UpdatableObjectsDao<MailThreadRepresentation, Integer> {

    public MailThreadRepresentationDao(ConnectionSource connectionSource, Class<MailThreadRepresentation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Finds the thread's own representation with the same id, which may be a different object from
     * item, and removes item's labels from it. Only the first match is changed.
     */
    private void removeLabels(MailThread mailThread, MailThreadRepresentation item) {
        for (MailThreadRepresentation threadRepresentation : mailThread.getMailThreadRepresentations()) {
            if (threadRepresentation.getId().equals(item.getId())) {
                threadRepresentation.getLabels().removeAll(item.getLabels());
                break;
            }
        }
    }

    @Override
    protected void notifyDeleted(Collection<MailThreadRepresentation> data) {
        // The base notification runs first. Labels are then stripped before the representation
        // leaves the thread's list, because removeLabels searches that list.
        synchronized (this) {
            super.notifyDeleted(data);
            for (MailThreadRepresentation item : data) {
                // Each item must carry its thread. A null thread throws NullPointerException
                // partway through the batch, leaving earlier items already detached.
                MailThread mailThread = item.getMailThread();
                removeLabels(mailThread, item);
                mailThread.getMailThreadRepresentations().remove(item);
            }
        }
    }

    @Override
    protected void notifyUpdated(Collection<MailThreadRepresentation> data) throws SQLException {
        synchronized (this) {
            super.notifyUpdated(data);

            UpdatableObjectsCache cache = getUpdatableObjectCache();

            // Each item's thread is collected with its generated id, and after the labels are
            // re-linked all threads go to the cache in a single updateAll call. With no cache,
            // only the re-linking happens.
            Set<CacheObjectHolder<Integer, MailThread>> refreshedMailThreads = new HashSet<>();
            for (MailThreadRepresentation item : data) {
                MailThread mailThread = item.getMailThread();
                refreshedMailThreads.add(new CacheObjectHolder<>(mailThread.getGeneratedId(), mailThread));
                for (ThreadLabel label : item.getLabels()) {
                    label.setThreadRepresentation(item);
                }
            }
            if (cache != null) {
                cache.updateAll(MailThread.class, refreshedMailThreads);
            }
        }
    }
}
